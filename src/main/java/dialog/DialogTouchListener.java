/*
 * Decides whether a touch on a dialog's window lands inside the content view or outside it, and
 * turns an outside touch into an edited copy passed to Dialog.onTouchEvent.
 */
package dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class DialogTouchListener implements View.OnTouchListener {
    public final Dialog dialog;
    public final int left;
    public final int top;
    public final int touchSlop;

    public DialogTouchListener(Dialog dialog, Rect frameRect) {
        this.dialog = dialog;
        this.left = frameRect.left;
        this.top = frameRect.top;
        // Scaled window touch slop in pixels, used to place the copied event beyond the slop on
        // older platforms.
        this.touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        View decorView = v.findViewById(16908290);
        // Bounds are the view's position plus the frame offset; for example, frame left 10, view
        // left 0 and width 300 give x from 10 to 310.
        int viewLeft = this.left + decorView.getLeft();
        int viewTop = this.top + decorView.getTop();
        int viewRight = viewLeft + decorView.getWidth();
        // Returning false leaves inside touches to normal dispatch.
        if (new RectF((float)viewLeft, (float)viewTop, (float)viewRight, (float)(viewTop + decorView.getHeight())).contains(event.getX(), event.getY())) {
            return false;
        } else {
            // The copy is edited so the caller's event stays unchanged; MotionEvent.ACTION_UP (1)
            // becomes ACTION_OUTSIDE (4).
            MotionEvent e = MotionEvent.obtain(event);
            if (event.getAction() == 1) {
                e.setAction(4);
            }

            // Below API 28 the copy becomes ACTION_DOWN at (-slop-1, -slop-1); with a slop of 16
            // that is (-17, -17), one pixel past the slop above and left of the window.
            if (Build.VERSION.SDK_INT < 28) {
                e.setAction(0);
                e.setLocation((float)(-this.touchSlop - 1), (float)(-this.touchSlop - 1));
            }

            v.performClick();
            return this.dialog.onTouchEvent(e);
        }
    }
}
