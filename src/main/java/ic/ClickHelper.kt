/*
 * Every click helper here, both in the object and as extensions, ends in setClickListener. That
 * installs a DebouncedClickListener with a 600 ms window and the given event name, and it replaces
 * any click listener the view already had. The many names are aliases with identical behaviour, so
 * changing the delay or the listener in setClickListener changes all of them.
 */
package ic

import android.view.View

/**
 * The screens' click helpers: a debounced (600 ms) listener that logs the given event name.
 */
object ClickHelper {
    /**
     * eventName is nullable and is passed through to DebouncedClickListener unchanged.
     */
    fun setClickListener(view: View, eventName: String?, onClick: (View) -> Unit) =
        view.setOnClickListener(DebouncedClickListener(600L, eventName, onClick))

    fun setSafeClickListener(view: View, eventName: String?, onClick: (View) -> Unit) = setClickListener(view, eventName, onClick)
    fun setOnClick(view: View, eventName: String?, onClick: (View) -> Unit) = setClickListener(view, eventName, onClick)
    fun setOnSafeClickListener(view: View, tag: String?, onClick: (View) -> Unit) = setClickListener(view, tag, onClick)
    fun onClick(view: View, eventName: String?, onClick: (View) -> Unit) = setClickListener(view, eventName, onClick)
}

/**
 * This top-level onClick takes the view as an argument rather than as a receiver. It is a separate
 * function from ClickHelper.onClick, with the same behaviour.
 */
fun onClick(view: View, eventName: String?, onClick: (View) -> Unit) = ClickHelper.setClickListener(view, eventName, onClick)

fun View.clicksWithDebounce(eventName: String?, onClick: (View) -> Unit) = ClickHelper.setClickListener(this, eventName, onClick)

fun View.clicking(eventName: String?, onClick: (View) -> Unit) = ClickHelper.setClickListener(this, eventName, onClick)

fun View.setSafeClickListener(eventName: String?, onClick: (View) -> Unit) = ClickHelper.setClickListener(this, eventName, onClick)

/** A click whose action's failure (such as a sheet's Done with no option checked) is only logged. */
fun View.clickWithTryCatch(eventName: String?, onClick: (View) -> Unit) = ClickHelper.setClickListener(this, eventName) {
    // The try runs inside the debounced listener, so debouncing still applies. Only an Exception
    // is caught; Errors still propagate.
    try {
        onClick(it)
    } catch (e: Exception) {
        // After the warning the click simply ends: nothing is rethrown or retried.
        android.util.Log.w("clickWithTryCatch", e)
    }
}

/**
 * clicks, click and setOnClick let the event name be left out, in which case null is passed.
 */
fun View.clicks(eventName: String? = null, onClick: (View) -> Unit) = ClickHelper.setClickListener(this, eventName, onClick)

fun View.setClickListener(eventName: String?, onClick: (View) -> Unit) = ClickHelper.setClickListener(this, eventName, onClick)

fun View.click(eventName: String? = null, onClick: (View) -> Unit) = ClickHelper.setClickListener(this, eventName, onClick)

fun View.setOnClick(analyticsTag: String? = null, onClick: (View) -> Unit) = ClickHelper.setClickListener(this, analyticsTag, onClick)

fun View.setJClickListener(eventName: String?, onClick: (View) -> Unit) = ClickHelper.setClickListener(this, eventName, onClick)

fun View.setDebouncedClickListener(eventName: String?, onClick: (View) -> Unit) = ClickHelper.setClickListener(this, eventName, onClick)

fun View.safeClicks(eventName: String?, onClick: (View) -> Unit) = ClickHelper.setClickListener(this, eventName, onClick)
