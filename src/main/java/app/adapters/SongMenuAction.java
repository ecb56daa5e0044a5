/*
 * Runs when an AlbumSongsController row's menu button is tapped and forwards the song and its
 * bind-time position to the callback's onSongMenu.
 */
package app.adapters;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import listeners.SongActionListener;
import model.SongModel;
import kotlin.Unit;

public final class SongMenuAction extends Lambda<Object> implements Function0<Object> {
    public final AlbumSongsController adapter;
    public final SongModel song;
    public final int position;

    public SongMenuAction(AlbumSongsController albumSongsController, SongModel songModel, int position) {
        super(0);
        this.adapter = albumSongsController;
        this.song = songModel;
        this.position = position;
    }

    @Override
    public Object invoke() {
        // callback is read now, not at bind time, so a listener set later still gets the tap;
        // while it is null the tap does nothing.
        SongActionListener songActionListener = this.adapter.callback;
        if (songActionListener != null) {
            songActionListener.onSongMenu(this.song, this.position);
        }
        return Unit.INSTANCE;
    }
}
