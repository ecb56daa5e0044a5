package t8

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Asks for runtime permissions. request() reports at once when all are granted; otherwise it tells
 * rationaleCallback (the system advises an explanation) or settingsCallback (asked before and
 * refused for good, so only the app's settings can grant it), then asks the system.
 */
class PermissionRequestBuilder(private val activity: Activity) {
    private var permissions = emptyList<String>()
    var rationaleCallback: ((Activity, List<String>) -> Unit)? = null
    var settingsCallback: ((Activity, List<String>) -> Unit)? = null

    fun permissions(vararg names: String) = apply { permissions = names.toList() }

    fun request(onGranted: (Activity, List<String>) -> Unit) {
        // Only the ungranted permissions go on to the callbacks and the system.
        val denied = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        // When all are granted, onGranted gets the full list and nothing is asked.
        if (denied.isEmpty()) return onGranted(activity, permissions)
        if (denied.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }) {
            rationaleCallback?.invoke(activity, denied)
        } else if (asked.containsAll(denied)) {
            return settingsCallback?.invoke(activity, denied) ?: Unit
        }
        asked.addAll(denied)
        ActivityCompat.requestPermissions(activity, denied.toTypedArray(), REQUEST_CODE)
    }

    companion object {
        /**
         * Results come back to the activity's onRequestPermissionsResult under this code.
         */
        const val REQUEST_CODE = 102
        /**
         * Shared by every builder and kept only while the process lives.
         */
        private val asked = HashSet<String>()
    }
}
