/*
 * Lets a RecyclerView keep horizontal gestures away from its parent. A press blocks parent
 * interception, horizontal movement keeps it blocked, and vertical movement of more than 10 pixels
 * releases it. Positions from the previous event are kept in holders supplied by the caller.
 */
package app.ui.handlers;

import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Ref.FloatRef;
import kotlin.jvm.internal.Intrinsics;

public final class RecyclerTouchGuardAlt implements RecyclerView.OnItemTouchListener {

    public final FloatRef lastX;
    public final FloatRef lastY;

    public RecyclerTouchGuardAlt(FloatRef lastX, FloatRef lastY, int i) {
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
                float dx = Math.abs(event.getX() - lastX.element);
                // Example: going from (100,200) to (102,230) gives a dy of 30, which is above 10,
                // so the parent may intercept again; equal deltas of 10 or less change nothing.
                float dy = Math.abs(event.getY() - lastY.element);

                if (dx > dy) {
                    // Horizontal movement — take over for RecyclerView
                    recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
                } else if (dy > 10) {
                    // Let the parent scroll again only on a clear vertical swipe
                    recyclerView.getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;

            default:
                break;
        }

        // Updated for every action, the press included, so the first move is compared against the
        // press point.
        lastX.element = event.getX();
        lastY.element = event.getY();
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        Intrinsics.checkNotNullParameter(event, "p1");
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallow) {
    }
}
