/*
 * Decides, for each touch gesture on a RecyclerView, whether its parent may intercept. A press
 * claims the gesture, mostly horizontal motion keeps it, and a vertical move of more than 10
 * pixels hands it back so the parent can scroll. The last touch position is kept in holders
 * supplied by the caller and updated after every event.
 */
package app.ui.handlers;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Ref.FloatRef;
import kotlin.jvm.internal.Intrinsics;

public final class RecyclerTouchGuard implements RecyclerView.OnItemTouchListener {
    public final FloatRef lastX;
    public final FloatRef lastY;

    public RecyclerTouchGuard(FloatRef lastX, FloatRef lastY, int ignored) {
        this.lastX = lastX;
        this.lastY = lastY;
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_MOVE:
                // Deltas are measured from the previous event, not from the press; for example,
                // going from (100,200) to (130,205) gives 30 over 5, so the parent stays blocked.
                float xDiff = Math.abs(event.getX() - lastX.element);
                float yDiff = Math.abs(event.getY() - lastY.element);

                if (xDiff > yDiff) {
                    recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
                } else if (yDiff > 10) {
                    // Let the parent scroll again only on a clear vertical swipe
                    recyclerView.getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }

        lastX.element = event.getX();
        lastY.element = event.getY();

        // Always false, so the RecyclerView keeps handling the touch itself.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        Intrinsics.checkNotNullParameter(event, "p1");
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {}
}
