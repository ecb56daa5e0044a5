/*
 * Handles a tap on an ItemAdapter row by passing the row playlist's id to the adapter's
 * onItemClick callback.
 */
package app.adapters;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import model.Playlist;
import kotlin.Unit;

public final class PlaylistNameClickAction extends Lambda<Object> implements Function0<Object> {
    public final ItemAdapter adapter;
    public final Playlist playlist;

    public PlaylistNameClickAction(ItemAdapter itemAdapter, Playlist playlist2) {
        super(0);
        this.adapter = itemAdapter;
        this.playlist = playlist2;
    }

    @Override
    public Object invoke() {
        Function1<Integer, Unit> callback1 = this.adapter.onItemClick;
        Integer num = this.playlist.id;
        // id is a nullable Integer; a playlist without an id makes this throw instead of calling
        // the callback.
        Intrinsics.checkNotNull(num);
        callback1.invoke(num);
        return Unit.INSTANCE;
    }
}
