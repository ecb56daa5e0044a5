package animators

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View

/** One step of a view's animation: runs 0 to 1, handing its start, each value and its end (or cancel) to the callbacks. */
class CallbackAnimator(
    val view: View,
    private val onStart: () -> Unit,
    private val onUpdate: (Float) -> Unit,
    private val onEnd: () -> Unit,
) : ValueAnimator() {
    init {
        setFloatValues(0f, 1f)
        addUpdateListener { onUpdate(it.animatedValue as Float) }
        addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) = onStart()
            // Also runs after a cancel, since ValueAnimator follows onAnimationCancel with
            // onAnimationEnd; onEnd cannot tell the two apart.
            override fun onAnimationEnd(animation: Animator) = onEnd()
        })
    }
}
