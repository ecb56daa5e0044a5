/*
 * Shows songs as item_recent_songs rows with title and artist. A tap on a row goes to a
 * SelectionClickListener built with this adapter, the position and the song. Every bind also
 * starts RecentSongsBindCoroutine for that song and holder. The context field is taken from the
 * parent when a holder is created, and listener holds the ItemClickListener callback.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlinx.coroutines.BuildersKt;
import com.pelnotra.mp3playerfree.audioplayerapp.R;
import kotlinx.coroutines.Dispatchers;
import kotlin.jvm.internal.Intrinsics;
import model.SongModel;
import kotlinx.coroutines.CoroutineScopeKt;

import java.util.ArrayList;
import java.util.List;

public final class SongListAdapter extends RecyclerView.Adapter<SongListAdapter.RecentSongViewHolder> {
    /**
     * Null until the first onCreateViewHolder call, which overwrites it with the parent's context
     * each time.
     */
    public Context context;
    /**
     * Can be null; the interface receives the clicked position and its SongModel.
     */
    public ItemClickListener listener;
    /**
     * Starts empty and has no setter here, so rows appear only after code outside this class fills
     * the public list and notifies the adapter.
     */
    public List<SongModel> songs = new ArrayList();

    public interface ItemClickListener {
        void onSongClick(int position, SongModel songModel);
    }

    public static final class RecentSongViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final TextView titleView;
        public final TextView artistView;

        public RecentSongViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.song_n);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.song_n)");
            this.titleView = (TextView) findViewById;
            View findViewById2 = view.findViewById(R.id.artist_n);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.id.artist_n)");
            this.artistView = (TextView) findViewById2;
            View findViewById3 = view.findViewById(R.id.image_view);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "itemView.findViewById(R.id.image_view)");
            this.imageView = (ImageView) findViewById3;
        }
    }

    @Override
    public int getItemCount() {
        return this.songs.size();
    }

    @Override
    public void onBindViewHolder(RecentSongViewHolder recentSongViewHolder, int position) {
        RecentSongViewHolder recentSongViewHolder2 = recentSongViewHolder;
        Intrinsics.checkNotNullParameter(recentSongViewHolder2, "holder");
        // There is no bounds check, so a position past the end of the list throws out of the bind.
        SongModel songModel = this.songs.get(position);
        recentSongViewHolder2.titleView.setText(songModel.title);
        recentSongViewHolder2.artistView.setText(songModel.artist);
        // position is captured at bind time; it is refreshed only when RecyclerView rebinds this
        // row.
        recentSongViewHolder2.itemView.setOnClickListener(new SelectionClickListener(this, position, songModel));
        new RecentSongsBindCoroutine(songModel, this, recentSongViewHolder2).start();
    }

    @Override
    public RecentSongViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_recent_songs, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "from(parent.context).inf…ent_songs, parent, false)");
        this.context = viewGroup.getContext();
        return new RecentSongViewHolder(inflate);
    }
}
