/*
 * Shows playlists in the song-row layout and routes taps back through onItemClick with an action
 * code. Each bind writes the name, a placeholder image and a song-count label. It also puts a
 * PlaylistDialogClickListener on the row button, replaces the matching list entry with a fresh
 * Playlist copy, and launches NewPlaylistCountCoroutine for the row on the IO dispatcher. A tap on
 * the row goes through PlaylistClickAction with code 0, and a tap on the button goes through
 * PlaylistDialogClickListener with code 1. Both first store the playlist in
 * AppState.currentPlaylist.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kotlinx.coroutines.BuildersKt;
import com.pelnotra.mp3playerfree.audioplayerapp.R;
import kotlinx.coroutines.Dispatchers;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import model.Playlist;
import kotlinx.coroutines.CoroutineScopeKt;
import app.ui.DebouncedClickListener;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

import java.util.ArrayList;
import java.util.List;

public final class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.PlaylistViewHolder> {
    /**
     * Takes an action code, 0 for a row tap and 1 for the row button, unlike ItemAdapter's
     * callback, which gets a playlist id.
     */
    public final Function1<Integer, Unit> onItemClick;
    /**
     * There is no setter in this class; the list is filled through this public field, and
     * onBindViewHolder also writes entries into it.
     */
    public List<Playlist> playlists = new ArrayList();

    public static final class PlaylistViewHolder extends RecyclerView.ViewHolder {
        public final TextView countView;
        public final ImageView deleteButton;
        public final ImageView imageView;
        public final TextView nameView;

        /**
         * Reuses the song row's view ids: song_name holds the playlist name, artist_name the
         * count, and dialog_button the per-row button.
         */
        public PlaylistViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.song_name);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.song_name)");
            this.nameView = (TextView) findViewById;
            View findViewById2 = view.findViewById(R.id.artist_name);
            Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.id.artist_name)");
            this.countView = (TextView) findViewById2;
            View findViewById3 = view.findViewById(R.id.dialog_button);
            Intrinsics.checkNotNullExpressionValue(findViewById3, "itemView.findViewById(R.id.dialog_button)");
            this.deleteButton = (ImageView) findViewById3;
            View findViewById4 = view.findViewById(R.id.img_view);
            Intrinsics.checkNotNullExpressionValue(findViewById4, "itemView.findViewById(R.id.img_view)");
            this.imageView = (ImageView) findViewById4;
        }
    }

    public PlaylistAdapter(Function1<? super Integer, Unit> callback1) {
        this.onItemClick = (Function1<Integer, Unit>) callback1;
    }

    @Override
    public int getItemCount() {
        return this.playlists.size();
    }

    @Override
    public void onBindViewHolder(PlaylistViewHolder playlistViewHolder, int position) {
        PlaylistViewHolder playlistViewHolder2 = playlistViewHolder;
        Intrinsics.checkNotNullParameter(playlistViewHolder2, "holder");
        Playlist playlist = this.playlists.get(position);
        playlistViewHolder2.nameView.setText(playlist.playlistName);
        playlistViewHolder2.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The image is reset to the placeholder on each bind, so a recycled holder starts from the
        // placeholder rather than an earlier row's picture.
        playlistViewHolder2.imageView.setImageResource(R.drawable.ic_playlist_placeholder);
        playlistViewHolder2.deleteButton.setOnClickListener(new PlaylistDialogClickListener(playlist, this));
        // Any exception in this loop is swallowed, so the label and click handlers below are still
        // set.
        try {
            // Replace the matching entry with a copy that keeps its id and count.
            int index = 0;
            for (Object item : this.playlists) {
                int nextIndex = index + 1;
                // index goes negative only after int overflow; throwIndexOverflow is then called
                // instead of writing to a wrong slot.
                if (index >= 0) {
                    Playlist playlist2 = (Playlist) item;
                    // Matching uses Playlist.equals, so every equal entry is replaced, not only
                    // the one at position.
                    if (Intrinsics.areEqual(playlist, playlist2)) {
                        // The bound playlist variable still points to the old object.
                        this.playlists.set(index, new Playlist(playlist2.id, playlist.playlistName, playlist2.songsCount));
                    }
                    index = nextIndex;
                } else {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
            }
        } catch (Exception unused) {
        }
        // A new IO scope is made on each bind, and nothing here cancels it when the holder is
        // recycled; the coroutine gets the bound playlist and this holder.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new NewPlaylistCountCoroutine(playlist, playlistViewHolder2).run(continuation));
        // Shows the count held by the bound object: for songsCount 12 the label is the total_songs
        // string followed by " (12)".
        playlistViewHolder2.countView.setText(playlistViewHolder2.itemView.getContext().getString(R.string.total_songs) + " (" + playlist.songsCount + ')');
        View view = playlistViewHolder2.itemView;
        Intrinsics.checkNotNullExpressionValue(view, "holder.itemView");
        PlaylistClickAction playlistClickAction = new PlaylistClickAction(playlist, this);
        view.setOnClickListener(new DebouncedClickListener(600, playlistClickAction));
    }

    @Override
    public PlaylistViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_song_layout, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "from(parent.context).inf…ng_layout, parent, false)");
        return new PlaylistViewHolder(inflate);
    }
}
