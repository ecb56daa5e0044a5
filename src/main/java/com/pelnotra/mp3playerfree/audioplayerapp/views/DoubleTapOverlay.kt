package com.pelnotra.mp3playerfree.audioplayerapp.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import com.pelnotra.mp3playerfree.audioplayerapp.interfaces.PlayerDoubleTapListener
import videoplayer.DoubleTapListener

/**
 * The video player's double-tap overlay: each tap of a double tap on the video's left or right side seeks back or
 * forward by seekSeconds, and a SecondsView on that side shows the seconds sought so far until the taps stop.
 */
class DoubleTapOverlay(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), PlayerDoubleTapListener {
    var overlayCallback: DoubleTapListener? = null
    var seekSeconds = 10
    private var seconds = 0
    private var forward = true
    val secondsView = SecondsView(context, null).also {
        addView(it, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL))
    }

    override fun onDoubleTapProgressUp(posX: Float, posY: Float) {
        // With no listener, or a tap the callback places on neither side (null), nothing seeks or
        // counts.
        val callback = overlayCallback ?: return
        val forward = callback.shouldForward(posX, width) ?: return
        // Only the first tap of a run starts the animation and tells the callback.
        if (!secondsView.animating) {
            callback.onAnimationStart()
            secondsView.animator1.start()
        }
        if (forward != this.forward) seconds = 0 // the other side starts its own count
        this.forward = forward
        (secondsView.layoutParams as LayoutParams).gravity = Gravity.CENTER_VERTICAL or (if (forward) Gravity.END else Gravity.START)
        secondsView.setForward(forward)
        secondsView.requestLayout()
        // With seekSeconds 10, three taps on one side show 10, 20 and 30, yet each tap seeks only
        // 10.
        seconds += seekSeconds
        secondsView.setSeconds(seconds)
        callback.seek(forward, seekSeconds)
    }

    override fun onDoubleTapFinished() {
        secondsView.stopAnimations()
        // The next run counts from zero, whichever side it starts on.
        seconds = 0
        overlayCallback?.onAnimationEnd()
    }
}
