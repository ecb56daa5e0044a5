package b2

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.weigan.loopview.LoopView
import pc.AnalyticsLogger

/**
 * Merged listener class; the case picks the job. 19-20: the sleep timer's hour and minute wheels
 * (the picked item is logged). 21-23: the permissions screen's Bluetooth request
 * (21 rationale shown, 22 refused for good: open the app's settings, 23 granted).
 */
class LoopViewListener(private val case: Int) : (Activity, List<String>) -> Unit, LoopView.OnItemSelectedListener {
    /**
     * Any case but 19 logs as minutes, so the hour wheel must be given case 19.
     */
    override fun onItemSelected(index: Int) =
        AnalyticsLogger.logEvent(if (case == 19) "sleep_timer_hours_$index" else "sleep_timer_minutes_$index")

    override fun invoke(activity: Activity, permissions: List<String>) {
        // Cases outside 21-23, the wheel cases among them, do nothing here.
        when (case) {
            21 -> AnalyticsLogger.logEvent("bluetooth_permission_rationale")
            22 -> activity.startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.packageName))
            )
            23 -> AnalyticsLogger.logEvent("bluetooth_permission_granted")
        }
    }
}
