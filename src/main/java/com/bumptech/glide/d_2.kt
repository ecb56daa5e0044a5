package com.bumptech.glide

import android.util.Log
import android.view.View
import android.view.ViewGroup

/**
 * The current app's R8-merged utility class: debug logging (D, and C of a number) and the view-binding child lookup
 * (k = ViewBindings.findChildViewById).
 */
object d_2 {
    @JvmStatic
    fun D(owner: Any, message: String) {
        // The tag is the owner's simple class name, so messages group by class.
        Log.d(owner.javaClass.simpleName, message)
    }

    fun debugLog(owner: Any, message: String) = D(owner, message)

    fun findChildViewById(id: Int, rootView: View) = k(id, rootView)

    @JvmStatic
    fun C(owner: Any, value: Int) = D(owner, value.toString())

    @JvmStatic
    fun F(message: String) {
        Log.d("F", message)
    }

    @JvmStatic
    fun k(id: Int, rootView: View): View? {
        // A plain view has no children, so the lookup gives null; the root itself is never
        // matched, only its children and their descendants.
        if (rootView !is ViewGroup) return null
        for (i in 0 until rootView.childCount) {
            val view = rootView.getChildAt(i).findViewById<View>(id)
            if (view != null) return view
        }
        return null
    }
}

fun D(message: String) = d_2.F(message)

fun logMsg(message: Any) = d_2.F(message.toString())
