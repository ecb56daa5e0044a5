package common

import android.os.Bundle

/** The bundle an analytics event carries, named by the event. */
object BundleUtils {
    fun create(event: String) = Bundle().apply { putString("event", event) }
    fun createBundle(event: String) = create(event)
}
