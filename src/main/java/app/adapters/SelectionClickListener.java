/*
 * A single View.OnClickListener handles two kinds of row click, chosen by which constructor built
 * it. The first constructor serves SelectableSongAdapter and toggles a row's selection. The second
 * serves SongListAdapter and reports a song tap. Each constructor stores its adapter, the bound
 * position and a second object (the holder or the song) as plain Object fields, and onClick casts
 * them back according to kind.
 */
package app.adapters;

import android.util.Log;
import android.view.View;

import com.pelnotra.mp3playerfree.audioplayerapp.R;

import kotlin.jvm.internal.Intrinsics;

import model.SongModel;

/**
 * Row click handler shared by the selectable song list (kind 0) and the song list (kind 1).
 */
public final class SelectionClickListener implements View.OnClickListener {

    /**
     * Only the constructors set this: 0 for the selectable constructor and 1 for the song-list
     * one. onClick treats every value other than 0 as the song-list case.
     */
    public final int kind;

    public final Object target;

    public final int position;

    /**
     * This holds the row's holder for kind 0 and the SongModel for kind 1.
     */
    public final Object data;

    public SelectionClickListener(SelectableSongAdapter target, int position, SelectableSongAdapter.SelectableViewHolder holder) {
        this.kind = 0;

        this.target = target;
        this.position = position;
        this.data = holder;
    }

    public SelectionClickListener(SongListAdapter target, int position, SongModel songModel) {
        this.kind = 1;

        this.target = target;
        this.position = position;
        this.data = songModel;
    }

    @Override
    public final void onClick(View view) {

        switch (this.kind) {

            case 0:
            SelectableSongAdapter target = (SelectableSongAdapter) this.target;
            int position = this.position;
            SelectableSongAdapter.SelectableViewHolder holder = (SelectableSongAdapter.SelectableViewHolder) this.data;
            Intrinsics.checkNotNullParameter(target, "this$0");
            Intrinsics.checkNotNullParameter(holder, "$holder");
            // A selected row reports "unselected", switches to the unselected icon and stores
            // false. An unselected row reports "selected", switches to the selected icon and
            // stores true. The listener runs before the list changes, so it still sees the old
            // state.
            if (target.selected.get(position).booleanValue()) {
                target.listener.onSelectionChanged(target.songs.get(position), "unselected");
                holder.checkIcon.setImageResource(R.drawable.ic_unslecteditem);
                target.selected.set(position, Boolean.FALSE);
                return;
            }

            target.listener.onSelectionChanged(target.songs.get(position), "selected");
            holder.checkIcon.setImageResource(R.drawable.ic_selecteditem);
            target.selected.set(position, Boolean.TRUE);
            return;

            default:
            SongListAdapter target2 = (SongListAdapter) this.target;
            int position2 = this.position;
            SongModel songModel = (SongModel) this.data;
            Intrinsics.checkNotNullParameter(target2, "this$0");
            Intrinsics.checkNotNullParameter(songModel, "$currentRec");
            Log.i("checkkk", "onBindViewHolder: is CAlled");
            SongListAdapter.ItemClickListener itemClickListener = target2.listener;
            // When the SongListAdapter has no listener, the click does nothing.
            if (itemClickListener == null) {
                return;
            }
            itemClickListener.onSongClick(position2, songModel);
            return;
        }
    }
}
