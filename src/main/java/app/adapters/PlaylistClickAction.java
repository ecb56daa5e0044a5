/*
 * Handles a tap on a PlaylistAdapter row by storing the row's playlist in AppState.currentPlaylist
 * and then calling the adapter's onItemClick with code 0.
 */
package app.adapters;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import model.Playlist;
import state.AppState;
import kotlin.Unit;

public final class PlaylistClickAction extends Lambda<Object> implements Function0<Object> {
    public final PlaylistAdapter adapter;
    public final Playlist playlist;

    public PlaylistClickAction(Playlist playlist2, PlaylistAdapter playlistAdapter) {
        super(0);
        this.playlist = playlist2;
        this.adapter = playlistAdapter;
    }

    @Override
    public Object invoke() {
        // Set before the callback, so anything the callback reads from AppState.currentPlaylist is
        // already this playlist.
        AppState.currentPlaylist.setValue(this.playlist);
        this.adapter.onItemClick.invoke(0);
        return Unit.INSTANCE;
    }
}
