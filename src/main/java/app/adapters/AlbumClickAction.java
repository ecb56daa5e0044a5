/*
 * Holds the adapter and album captured at bind time and, when invoked with no arguments, forwards
 * the album's name to the adapter's onAlbumClick and returns Unit.
 */
package app.adapters;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import model.Album;

/**
 * Passes the clicked album's name to the adapter's callback.
 */
public final class AlbumClickAction extends Lambda<Object> implements Function0<Object> {
    public final AlbumAdapter albumAdapter;
    public final Album album;

    public AlbumClickAction(AlbumAdapter albumAdapter, Album album) {
        // Arity 0 matches the no-argument Function0 contract.
        super(0);
        this.albumAdapter = albumAdapter;
        this.album = album;
    }

    @Override
    public Object invoke() {
        // String.valueOf turns a null name into the text "null", so the callback never receives
        // null from here.
        this.albumAdapter.onAlbumClick.invoke(String.valueOf(this.album.name));
        return Unit.INSTANCE;
    }
}
