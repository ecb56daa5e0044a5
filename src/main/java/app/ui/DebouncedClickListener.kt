package app.ui

import android.os.SystemClock
import android.view.View

/**
 * Runs the action on a click, ignoring further clicks for the given time.
 */
class DebouncedClickListener(private val intervalMs: Long, private val action: () -> Any?) : View.OnClickListener {
    private var lastClick = 0L

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClick < intervalMs) return
        // Only accepted clicks restart the window, so a burst of taps still runs once per
        // interval.
        lastClick = now
        action()
    }
}
