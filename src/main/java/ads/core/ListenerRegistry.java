/*
 * Keeps listener records in a copy-on-write list so they can be removed.
 */
package ads.core;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ListenerRegistry {
    public final CopyOnWriteArrayList<ListenerRecord> listeners = new CopyOnWriteArrayList<>();

    public final void removeListener(RegisteredListener listener) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ListenerRecord entry = (ListenerRecord) it.next();
            // Matches by identity and flags each match released before removing it; the loop walks
            // a snapshot, so every duplicate goes.
            if (entry.listener == listener) {
                entry.released = true;
                this.listeners.remove(entry);
            }
        }
    }
}
