package com.bumptech.glide

import android.util.Log
import android.view.View
import android.view.ViewGroup

/**
 * The current app's R8-merged utility class: debug logging (debugLog, also of a number) and the view-binding child lookup
 * (k = ViewBindings.findChildViewById).
 */
object DebugLogger {
    @JvmStatic
    fun debugLog(owner: Any, message: String) {
        Log.d(owner.javaClass.simpleName, message)
    }

    fun findChildViewById(id: Int, rootView: View) = k(id, rootView)

    @JvmStatic
    fun debugLog(owner: Any, value: Int) = debugLog(owner, value.toString())

    @JvmStatic
    fun debugLog(message: String) {
        Log.d("F", message)
    }

    @JvmStatic
    fun k(id: Int, rootView: View): View? {
        if (rootView !is ViewGroup) return null
        for (i in 0 until rootView.childCount) {
            val view = rootView.getChildAt(i).findViewById<View>(id)
            if (view != null) return view
        }
        return null
    }
}

fun logMsg(message: Any) = DebugLogger.debugLog(message.toString())
