/*
 * Forwards each list delivered by a LiveData observation to the adapter's setPlaylists. The kind
 * value picks a switch branch, but every branch, including any value other than 0 and 1, does the
 * same thing: cast the value to a List, check that it is not null, and hand it to the adapter.
 */
package app.dialogs;

import java.util.List;

import androidx.lifecycle.Observer;

import app.adapters.ItemAdapter;
import kotlin.jvm.internal.Intrinsics;

public final class ListForwardObserver implements Observer {
    public final int kind;
    public final ItemAdapter adapter;

    public ListForwardObserver(ItemAdapter itemAdapter, int kind) {
        this.kind = kind;
        this.adapter = itemAdapter;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                ItemAdapter adapter0 = this.adapter;
                List list = (List) obj;
                // A null value throws here instead of reaching the adapter.
                Intrinsics.checkNotNullExpressionValue(list, "it");
                adapter0.setPlaylists(list);
                return;
            case 1:
                ItemAdapter adapter1 = this.adapter;
                List list2 = (List) obj;
                Intrinsics.checkNotNullExpressionValue(list2, "it");
                adapter1.setPlaylists(list2);
                return;
            default:
                ItemAdapter adapter2 = this.adapter;
                List list3 = (List) obj;
                Intrinsics.checkNotNullExpressionValue(list3, "it");
                adapter2.setPlaylists(list3);
                return;
        }
    }
}
