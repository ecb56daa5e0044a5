package im

import android.view.View

object ViewExtensions {
    fun hide(view: View) {
        view.visibility = View.GONE
    }

    fun show(view: View) {
        view.visibility = View.VISIBLE
    }
}

fun View.hide() = ViewExtensions.hide(this)

fun View.show() = ViewExtensions.show(this)

fun View.gone() = ViewExtensions.hide(this)
