package com.bumptech.glide

import android.util.Log

/**
 * The current app's debug logging (debugLog, also of a number).
 */
object DebugLogger {
    @JvmStatic
    fun debugLog(owner: Any, message: String) {
        // The tag is the owner's simple class name.
        Log.d(owner.javaClass.simpleName, message)
    }

    @JvmStatic
    fun debugLog(owner: Any, value: Int) = debugLog(owner, value.toString())

    @JvmStatic
    fun debugLog(message: String) {
        // All messages without an owner share the tag "F".
        Log.d("F", message)
    }
}

/**
 * toString is taken first, so any object can be logged.
 */
fun logMsg(message: Any) = DebugLogger.debugLog(message.toString())
