package a2

import android.util.Log

/** A warning in the log. */
object Logger {
    /**
     * Every message goes out at warning level under the one tag "Logger".
     */
    fun w(message: String) = Log.w("Logger", message)
}
