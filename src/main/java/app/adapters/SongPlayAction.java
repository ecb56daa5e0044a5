/*
 * Runs when an AlbumSongsController row is tapped and forwards the song and its bind-time position
 * to the callback's onSongPlay.
 */
package app.adapters;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import listeners.SongActionListener;
import model.SongModel;
import kotlin.Unit;

public final class SongPlayAction extends Lambda<Object> implements Function0<Object> {
    public final AlbumSongsController adapter;
    public final SongModel song;
    public final int position;

    public SongPlayAction(AlbumSongsController albumSongsController, SongModel songModel, int position) {
        super(0);
        this.adapter = albumSongsController;
        this.song = songModel;
        this.position = position;
    }

    @Override
    public Object invoke() {
        // As in SongMenuAction, callback is read on each tap and nothing happens while it is null;
        // position can be stale until the adapter rebinds the row.
        SongActionListener songActionListener = this.adapter.callback;
        if (songActionListener != null) {
            songActionListener.onSongPlay(this.song, this.position);
        }
        return Unit.INSTANCE;
    }
}
