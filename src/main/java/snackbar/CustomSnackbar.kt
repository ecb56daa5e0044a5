package snackbar

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.snackbar.Snackbar

/**
 * The app's snackbar over an activity: a message with an optional action; duration in seconds,
 * gravity 0 for the bottom, else the top.
 */
class CustomSnackbar(private val activity: Activity) {
    var message = ""
    var actionText: String? = null
    var onAction: (() -> Unit)? = null
    var duration = 3
    var gravity = 0
    var cornerRadius = 0f
    private var snackbar: Snackbar? = null

    fun applyDefaults() {
        duration = 3
        gravity = 0
    }

    fun inflateView() {
        snackbar = Snackbar.make(activity.findViewById<View>(android.R.id.content), message, duration * 1000)
    }

    fun prepare() = applyDefaults()
    fun build() = inflateView()

    fun applyStyle() {
        val view = snackbar?.view ?: return
        if (gravity != 0) {
            (view.layoutParams as? FrameLayout.LayoutParams)?.let { it.gravity = Gravity.TOP; view.layoutParams = it }
        }
    }

    fun show() {
        val bar = snackbar ?: Snackbar.make(activity.findViewById<View>(android.R.id.content), message, duration * 1000)
        bar.setText(message)
        actionText?.let { text -> bar.setAction(text) { onAction?.invoke() } }
        bar.show()
    }
}
