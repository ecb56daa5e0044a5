/*
 * Looks up the system's bar heights by resource name, and every toolbar helper here sets a view's
 * top padding to the status bar height so its content clears the bar.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.ui.base

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.View
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment

@SuppressLint("InternalInsetResource", "DiscouragedApi")
private fun Context.systemDimen(name: String): Int {
    val id = resources.getIdentifier(name, "dimen", "android")
    // getIdentifier returns 0 when the name is unknown, so a missing dimension gives a height of
    // 0.
    return if (id > 0) resources.getDimensionPixelSize(id) else 0
}

val Context.statusBarHeight: Int
    get() = systemDimen("status_bar_height")

val Activity.navigationBarHeight: Int
    get() = systemDimen("navigation_bar_height")

/** Keeps a toolbar's content below the status bar when the app draws behind it. */
fun View.enableEdgeToEdge() = updatePadding(top = context.statusBarHeight)

/**
 * updatePadding sets rather than adds, so applying any of these helpers twice leaves the same
 * padding.
 */
fun Fragment.setupToolbar(toolbar: View) = toolbar.enableEdgeToEdge()

fun View.setupToolbar() = enableEdgeToEdge()

object ToolbarHelper {
    fun setupToolbar(toolbar: View) = toolbar.enableEdgeToEdge()
}

fun applyStatusBarPadding(toolbar: View) = toolbar.enableEdgeToEdge()

fun Fragment.applyToolbarInsets(toolbar: View) = toolbar.enableEdgeToEdge()

fun Fragment.applyWindowInsetsNavBar(toolbar: View) = toolbar.enableEdgeToEdge()
