package touch

import android.annotation.SuppressLint
import android.content.Context
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View

/** Swallows a touch that starts within a second of the last one, so quick repeated taps act once. */
class HeavyThrottleTouchListener(private val context: Context) : View.OnTouchListener {
    private var lastDown = 0L

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (event.action != MotionEvent.ACTION_DOWN) return false
        // elapsedRealtime doesn't move with wall-clock changes.
        val now = SystemClock.elapsedRealtime()
        // Swallowing the down drops the whole gesture. lastDown isn't updated, so the second
        // counts from the last accepted touch.
        if (lastDown != 0L && now - lastDown < 1000L) return true
        lastDown = now
        return false
    }
}
