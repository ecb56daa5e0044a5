/*
 * Turns a long press on an AlbumSongsController row into a call to onSongLongClick on the
 * adapter's callback.
 */
package app.adapters;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import listeners.SongActionListener;

public final class SongLongClickListener implements View.OnLongClickListener {
    public final AlbumSongsController adapter;

    public SongLongClickListener(AlbumSongsController albumSongsController) {
        this.adapter = albumSongsController;
    }

    @Override
    public final boolean onLongClick(View view) {
        AlbumSongsController albumSongsController = this.adapter;
        Intrinsics.checkNotNullParameter(albumSongsController, "this$0");
        SongActionListener songActionListener = albumSongsController.callback;
        if (songActionListener != null) {
            songActionListener.onSongLongClick();
        }
        // Always returns true, so the long press is consumed even when callback is null, and the
        // row's click action does not fire afterwards.
        return true;
    }
}
