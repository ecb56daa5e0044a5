package ads

import android.app.Activity
import android.app.Dialog

/**
 * The "loading ad" dialog shown while an interstitial is about to appear; one at a time.
 */
object LoadingDialogHolder {
    var dialog: Dialog? = null
}

/** Closes the loading dialog, if one is showing, and forgets it. */
fun hideLoadingDialog(activity: Activity) {
    try {
        // No dismiss on a finishing or destroyed activity; other failures are swallowed.
        if (!activity.isFinishing && !activity.isDestroyed) LoadingDialogHolder.dialog?.dismiss()
    } catch (_: Exception) {
    }
    // Forgotten even when the dismiss was skipped or threw.
    LoadingDialogHolder.dialog = null
}
