package im

import android.view.View
import android.view.inputmethod.InputMethodManager

/** The field takes the focus and the keyboard opens for it. */
fun View.showKeyboard() {
    // Focus comes first, because showSoftInput opens the keyboard only for the view that holds
    // input focus.
    requestFocus()
    (context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(this, 0)
}

fun View.focus() = showKeyboard()
