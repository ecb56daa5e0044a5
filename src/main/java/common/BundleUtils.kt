package common

import android.os.Bundle

/** The bundle an analytics event carries, named by the event. */
object BundleUtils {
    /**
     * Every event bundle holds one string, under "event". The three names below build the same
     * bundle and send nothing.
     */
    fun create(event: String) = Bundle().apply { putString("event", event) }
    fun createBundle(event: String) = create(event)
    fun createEventBundle(event: String) = create(event)
    fun logEvent(event: String) = create(event)
}

/** The bundle of an analytics event (the selection menu's name for BundleUtils.create). */
fun com.google.firebase.analytics.FirebaseAnalytics.eventBundle(event: String) = BundleUtils.create(event)
