package snackbar

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.snackbar.Snackbar

/**
 * The app's snackbar over the activity's screen: a message, and an action when actionText is set;
 * gravity 0 for the bottom, else the top. The screens set it up in steps under several names
 * (setup, prepare, applyStyle...); the shown snackbar is built in show().
 */
class CustomSnackbar(private val context: Context) {
    var message = ""
    /**
     * text, actionLabel, onActionClick and onAction are aliases; setting one sets the shared
     * backing field.
     */
    var text by ::message
    var actionText: String? = null
    var actionLabel by ::actionText
    var actionListener: (() -> Unit)? = null
    var onActionClick by ::actionListener
    var onAction by ::actionListener

    /** Seconds on screen; 0 is the long duration. */
    var duration = 0
    var cornerRadius = 0f
    var textSize = 0f
    var gravity = 0
    var anchor = 0

    fun applyDefaults() {
        duration = 3
        gravity = 0
    }

    /**
     * These steps do nothing. Only prepare() changes state, and show() builds everything.
     */
    fun inflateView() = Unit
    fun setup() = Unit
    fun setupView() = Unit
    fun setupStyle() = Unit
    fun update() = Unit
    fun refresh() = Unit
    fun applyMessage() = Unit
    fun applyLayout() = Unit
    fun styleBackground() = Unit
    fun styleText() = Unit
    fun styleAction() = Unit
    fun animate() = Unit

    fun prepare() = applyDefaults()
    fun build() = inflateView()

    fun applyStyle() = Unit
    // The song, album, artist and selection menus' names for the same steps.
    var padding = 0
    var margin = 0
    var iconSize = 0
    fun setupText() = Unit
    fun setupBackground() = Unit
    fun setupPosition() = Unit
    fun initView() = Unit
    fun invalidate() = Unit
    fun applyBackground() = Unit

    fun show() {
        // Needs an Activity context; any other Context throws ClassCastException here.
        val view = (context as Activity).findViewById<View>(android.R.id.content)
        // Seconds become milliseconds, for example 3 becomes 3000; 0 or less falls back to
        // LENGTH_LONG.
        Snackbar.make(view, message, if (duration > 0) duration * 1000 else Snackbar.LENGTH_LONG).apply {
            // No action button unless actionText is set; with a null listener the button only
            // dismisses the snackbar.
            actionText?.let { label -> setAction(label) { actionListener?.invoke() } }
            // Only FrameLayout params can take the gravity; under any other parent the snackbar
            // stays at the bottom.
            if (gravity != 0) {
                (this.view.layoutParams as? FrameLayout.LayoutParams)?.let { it.gravity = Gravity.TOP; this.view.layoutParams = it }
            }
        }.show()
    }
}
