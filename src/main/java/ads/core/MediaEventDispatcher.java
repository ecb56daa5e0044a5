/*
 * Fans media load events out to listeners. Each notify method walks the listener entries and posts
 * one task per entry to that entry's handler through HandlerUtil.dispatch. The task carries this
 * dispatcher, the listener and the event data. copyWith shares the same listener list with a new
 * window index and period, so a listener added to the list is seen by every copy.
 */
package ads.core;

import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import support.DataEventTask;

public final class MediaEventDispatcher {
    public final CopyOnWriteArrayList<ListenerEntry> listeners;
    public final int windowIndex;
    public final MediaPeriodId mediaPeriodId;

    /**
     * Starts with an empty list, window 0 and no period.
     */
    public MediaEventDispatcher() {
        this.listeners = new CopyOnWriteArrayList<>();
        this.windowIndex = 0;
        this.mediaPeriodId = null;
    }

    public MediaEventDispatcher(CopyOnWriteArrayList<ListenerEntry> listeners, int windowIndex, MediaPeriodId mediaPeriodId) {
        this.listeners = listeners;
        this.windowIndex = windowIndex;
        this.mediaPeriodId = mediaPeriodId;
    }

    public static final long adjustTime(long time) {
        long converted = TimeUtil.convert(time);
        if (converted == -9223372036854775807L) {
            return -9223372036854775807L;
        }
        return converted;
    }

    public final MediaEventDispatcher copyWith(int windowIndex, MediaPeriodId mediaPeriodId) {
        return new MediaEventDispatcher(this.listeners, windowIndex, mediaPeriodId);
    }

    public final void notifyMediaData(LoadData loadData) {
        // Iterating a copy-on-write list reads a snapshot, so listeners added or removed
        // mid-dispatch neither throw nor join this round.
        Iterator<ListenerEntry> it = this.listeners.iterator();
        while (it.hasNext()) {
            ListenerEntry next = it.next();
            MediaEventListener listener = next.listener;
            HandlerUtil.dispatch(next.handler, new DataEventTask(this, listener, loadData));
        }
    }

    public final void notifyLoadStarted(LoadInfo loadInfo, LoadData loadData) {
        Iterator<ListenerEntry> it = this.listeners.iterator();
        while (it.hasNext()) {
            ListenerEntry next = it.next();
            MediaEventListener listener = next.listener;
            // The trailing 0 marks a start; completed passes 1 and canceled passes 2 to the same
            // task type.
            HandlerUtil.dispatch(next.handler, new LoadEventTask(
                    this, listener, loadInfo, loadData, 0));
        }
    }

    public final void notifyLoadCompleted(LoadInfo loadInfo, LoadData loadData) {
        Iterator<ListenerEntry> it = this.listeners.iterator();
        while (it.hasNext()) {
            ListenerEntry next = it.next();
            MediaEventListener listener = next.listener;
            HandlerUtil.dispatch(next.handler, new LoadEventTask(
                    this, listener, loadInfo, loadData, 1));
        }
    }

    public final void notifyLoadError(LoadInfo loadInfo, LoadData loadData, IOException error, boolean wasCanceled) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ListenerEntry next = (ListenerEntry) it.next();
            MediaEventListener listener = next.listener;
            // Errors use their own task type, which also carries the exception and whether the
            // load was canceled.
            HandlerUtil.dispatch(next.handler, new LoadErrorTask(this, listener, loadInfo, loadData, error, wasCanceled));
        }
    }

    public final void notifyLoadCanceled(LoadInfo loadInfo, LoadData loadData) {
        Iterator it = this.listeners.iterator();
        while (it.hasNext()) {
            ListenerEntry next = (ListenerEntry) it.next();
            MediaEventListener listener = next.listener;
            HandlerUtil.dispatch(next.handler, new LoadEventTask(this, listener, loadInfo, loadData, 2));
        }
    }
}
