/*
 * Lists playlist names and reports a tap on a row as that playlist's id through onItemClick.
 * setPlaylists swaps in a new list and triggers a full redraw. onCreateViewHolder inflates
 * itemplaylist_temp, and onBindViewHolder fills in the name and attaches a PlaylistNameClickAction
 * to each row.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnotra.mp3playerfree.audioplayerapp.R;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import model.Playlist;
import app.ui.DebouncedClickListener;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

public final class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.PlaylistNameViewHolder> {
    /**
     * Receives the playlist id, not the row position; PlaylistNameClickAction throws if that id is
     * null.
     */
    public final Function1<Integer, Unit> onItemClick;
    /**
     * Starts empty, so the list shows no rows until setPlaylists is called.
     */
    public List<Playlist> playlists = new ArrayList();

    public static final class PlaylistNameViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;

        public PlaylistNameViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.txt_playlistname);
            Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.txt_playlistname)");
            this.nameView = (TextView) findViewById;
        }
    }

    public ItemAdapter(Function1<? super Integer, Unit> callback1) {
        // The cast holds because a function that accepts any supertype of Integer also accepts
        // Integer.
        this.onItemClick = (Function1<Integer, Unit>) callback1;
    }

    @Override
    public int getItemCount() {
        return this.playlists.size();
    }

    @Override
    public void onBindViewHolder(PlaylistNameViewHolder playlistNameViewHolder, int position) {
        PlaylistNameViewHolder playlistNameViewHolder2 = playlistNameViewHolder;
        Intrinsics.checkNotNullParameter(playlistNameViewHolder2, "holder");
        // There is no bounds check, so an out-of-range position throws out of the bind.
        Playlist playlist = this.playlists.get(position);
        playlistNameViewHolder2.nameView.setText(playlist.getName());
        View view = playlistNameViewHolder2.itemView;
        Intrinsics.checkNotNullExpressionValue(view, "holder.itemView");
        PlaylistNameClickAction playlistNameClickAction = new PlaylistNameClickAction(this, playlist);
        Intrinsics.checkNotNullParameter(view, "<this>");
        Intrinsics.checkNotNullParameter(playlistNameClickAction, "action");
        // The action captures the Playlist object bound now; a later list only reaches this row
        // once it is rebound.
        view.setOnClickListener(new DebouncedClickListener(600, playlistNameClickAction));
    }

    @Override
    public PlaylistNameViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.itemplaylist_temp, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "from(parent.context).inf…list_temp, parent, false)");
        return new PlaylistNameViewHolder(inflate);
    }

    public final void setPlaylists(List<Playlist> list) {
        // Keeps the caller's list itself rather than a copy, so the caller and the adapter share
        // it; an empty list shows no rows.
        this.playlists = list;
        notifyDataSetChanged();
    }
}
