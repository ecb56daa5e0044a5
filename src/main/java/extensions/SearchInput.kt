package extensions

import android.content.Context
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/** A one-line search field: the keyboard's search key closes the keyboard (the list follows the text as it is typed). */
fun EditText.initSearchInput() {
    isSingleLine = true
    imeOptions = EditorInfo.IME_ACTION_SEARCH
    // The listener returns true only for the search action, so other editor actions keep their
    // default handling.
    setOnEditorActionListener { view, actionId, _ ->
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(view.windowToken, 0)
        }
        // Returning true marks the search key as handled.
        actionId == EditorInfo.IME_ACTION_SEARCH
    }
}
