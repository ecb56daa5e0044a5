/*
 * A ConstraintLayout that inflates yt_seconds_view into itself and shows a quick-seek label. The
 * label is made of a plural count of seconds, a triangle container turned to face forward or back,
 * and three icons. The constructor builds five CallbackAnimator instances. Each one gets this view
 * plus two SecondsViewCallback and one SecondsViewUpdateCallback, each with its own integer code.
 * cycleDuration splits one cycle evenly across the five animators. stopAnimations cancels all of
 * them, clears the animating flag and hides the icons by setting their alpha to 0.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import animators.CallbackAnimator
import animators.SecondsViewCallback
import animators.SecondsViewUpdateCallback
import com.pelnotra.mp3playerfree.audioplayerapp.R

class SecondsView : ConstraintLayout {
    /**
     * Stays at DEFAULT_VALUE until setSeconds is called, and is returned by getSeconds.
     */
    private var seconds = DEFAULT_VALUE
    private var forward = true
    /**
     * Public and writable from outside; this class itself only resets it to false, in
     * stopAnimations.
     */
    var animating = false
    /**
     * getIcon returns this until setIcon is called; the constructor never applies it to the image
     * views.
     */
    private var icon = R.drawable.ic_play_triangle

    val animator1: CallbackAnimator
    val animator2: CallbackAnimator
    val animator3: CallbackAnimator
    val animator4: CallbackAnimator
    val animator5: CallbackAnimator

    /**
     * Each animator gets one fifth of the cycle, for example 750 gives 150 each. Integer division
     * drops the remainder, so 752 also gives 150. The initial 750 is stored directly without
     * running this setter, so the animators keep the duration CallbackAnimator gives them until a
     * value is assigned.
     */
    var cycleDuration = 750L
        set(value) {
            animator1.duration = value / 5
            animator2.duration = value / 5
            animator3.duration = value / 5
            animator4.duration = value / 5
            animator5.duration = value / 5
            field = value
        }


    /**
     * The layout is inflated with attachToRoot true, so its views become children of this view and
     * the findViewById calls in the other methods reach them.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.yt_seconds_view, this, true)

        // The update codes across the five animators are 2, 3, 4, 0 and 1, and each of the codes 0
        // to 9 is used once for the start and end callbacks; they are passed on unchanged.
        animator1 = CallbackAnimator(
            this,
            SecondsViewCallback(this, 0),
            SecondsViewUpdateCallback(this, 2),
            SecondsViewCallback(this, 4)
        )
        animator2 = CallbackAnimator(
            this,
            SecondsViewCallback(this, 5),
            SecondsViewUpdateCallback(this, 3),
            SecondsViewCallback(this, 6)
        )
        animator3 = CallbackAnimator(
            this,
            SecondsViewCallback(this, 7),
            SecondsViewUpdateCallback(this, 4),
            SecondsViewCallback(this, 8)
        )
        animator4 = CallbackAnimator(
            this,
            SecondsViewCallback(this, 9),
            SecondsViewUpdateCallback(this, 0),
            SecondsViewCallback(this, 1)
        )
        animator5 = CallbackAnimator(
            this,
            SecondsViewCallback(this, 2),
            SecondsViewUpdateCallback(this, 1),
            SecondsViewCallback(this, 3)
        )
    }

    /**
     * Looked up again on every access rather than cached.
     */
    val textView: TextView get() = findViewById<TextView>(R.id.tv_seconds)

    fun setSeconds(value: Int) {
        // The plural form is chosen by value, and value is also formatted into the text, so 1 and
        // 10 can use different wordings.
        findViewById<TextView>(R.id.tv_seconds).text = context.resources.getQuantityString(
            R.plurals.quick_seek_x_second, value, value
        )
        seconds = value
    }

    fun setForward(value: Boolean) {
        // Backward is shown by turning the whole triangle container 180 degrees, not by swapping
        // drawables.
        findViewById<LinearLayout>(R.id.triangle_container).rotation = if (value) 0f else 180f
        forward = value
    }

    fun setIcon(value: Int) {
        // Only positive resource ids are applied to the icons
        if (value > 0) {
            findViewById<ImageView>(R.id.icon_1).setImageResource(value)
            findViewById<ImageView>(R.id.icon_2).setImageResource(value)
            findViewById<ImageView>(R.id.icon_3).setImageResource(value)
        }
        // Stored even when not positive and not applied, so getIcon can return an id the image
        // views do not show.
        icon = value
    }


    fun getSeconds(): Int {
        return seconds
    }

    fun getIcon(): Int {
        return icon
    }

    /**
     * The animators are cancelled before the alpha reset; the icons keep their images and are only
     * made invisible.
     */
    fun stopAnimations() {
        animating = false
        animator1?.cancel()
        animator2?.cancel()
        animator3?.cancel()
        animator4?.cancel()
        animator5?.cancel()
        findViewById<View>(R.id.icon_1).alpha = 0f
        findViewById<View>(R.id.icon_2).alpha = 0f
        findViewById<View>(R.id.icon_3).alpha = 0f
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
