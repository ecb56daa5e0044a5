package ic

import android.os.SystemClock
import android.view.View
import pc.AnalyticsLogger

/**
 * Runs action for a tap only when the previous accepted tap is at least intervalMs old, and logs
 * eventName (when given) for each accepted tap.
 */
class DebouncedClickListener(
    private val intervalMs: Long,
    private val eventName: String?,
    private val action: (View) -> Unit,
) : View.OnClickListener {
    private var lastClickTime = 0L

    override fun onClick(view: View) {
        val now = SystemClock.elapsedRealtime()
        // lastClickTime 0 means no tap yet, so the first tap always passes. A rejected tap leaves
        // lastClickTime as it is, so the interval counts from the last accepted tap.
        if (lastClickTime != 0L && now - lastClickTime < intervalMs) return
        lastClickTime = now
        eventName?.let { AnalyticsLogger.logEvent(it) }
        action(view)
    }
}
