package common

import android.util.Log

/** A look-up that failed: the reason goes to the log; the screen stays as it is. */
fun handleError(message: String) = Log.w("handleError", message)
