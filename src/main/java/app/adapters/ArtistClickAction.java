/*
 * Holds the adapter and one artist name from bind time and, when invoked, passes that name to the
 * adapter's onArtistClick and returns Unit.
 */
package app.adapters;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Passes the clicked artist's name to the adapter's callback.
 */
public final class ArtistClickAction extends Lambda<Object> implements Function0<Object> {
    public final ArtistAdapter artistAdapter;
    /**
     * This can be empty but not null, because ArtistAdapter creates the action only inside its
     * non-null-name branch.
     */
    public final String artistName;

    public ArtistClickAction(ArtistAdapter artistAdapter, String artistName) {
        super(0);
        this.artistAdapter = artistAdapter;
        this.artistName = artistName;
    }

    @Override
    public Object invoke() {
        this.artistAdapter.onArtistClick.invoke(this.artistName);
        return Unit.INSTANCE;
    }
}
