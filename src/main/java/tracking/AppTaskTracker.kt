package tracking

import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.AnalyticsHolder

/** The app's task was swiped away while the music service runs. */
object AppTaskTracker {
    /**
     * Only logs the event; nothing here touches playback.
     */
    fun onAppTaskRemoved() = AnalyticsHolder.logEvent("app task removed")
}
