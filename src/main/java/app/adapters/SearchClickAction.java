/*
 * Holds the adapter and a row position from bind time and, when invoked, passes the item now at
 * that position in the adapter's items to its listener and returns Unit.
 */
package app.adapters;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Passes the clicked search result to the adapter's listener.
 */
public final class SearchClickAction extends Lambda<Object> implements Function0<Object> {
    public final SearchAdapter adapter;
    public final int position;

    public SearchClickAction(SearchAdapter adapter, int position) {
        super(0);
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public Object invoke() {
        SearchAdapter adapter = this.adapter;
        // The lookup happens at click time, so it reports whatever item currently sits at the
        // bound index.
        adapter.listener.onItemClick(adapter.items.get(this.position));
        return Unit.INSTANCE;
    }
}
