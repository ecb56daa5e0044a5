/*
 * Tells single taps from double taps on the video and keeps a double-tap mode running between
 * taps. Each tap in the mode restarts a main-thread timer. When the timer runs out, the mode ends
 * and the listener is told.
 */
package videoplayer

import android.os.Handler
import android.os.Looper
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import com.pelnotra.mp3playerfree.audioplayerapp.interfaces.PlayerDoubleTapListener

/**
 * Taps on the video: a single tap clicks the video view (its controller shows or hides); a double tap starts
 * double-tap mode, in which each further tap within doubleTapDelay ms goes to doubleTapListener as well.
 */
class TouchHandler(private val rootView: View) : GestureDetector.SimpleOnGestureListener() {
    var doubleTapListener: PlayerDoubleTapListener? = null
    var doubleTapDelay = 650L
    var isDoubleTapping = false
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Runs doubleTapDelay ms after the last tap in the mode. For example, with 650 ms, taps at 0
     * and 500 end the mode at 1150.
     */
    private val endDoubleTap = Runnable {
        isDoubleTapping = false
        doubleTapListener?.onDoubleTapFinished()
    }

    private fun keepInDoubleTapMode() {
        isDoubleTapping = true
        handler.removeCallbacks(endDoubleTap)
        handler.postDelayed(endDoubleTap, doubleTapDelay)
    }

    override fun onDown(e: MotionEvent): Boolean {
        if (isDoubleTapping) doubleTapListener?.onDoubleTapProgressDown(e.x, e.y)
        return true
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        if (!isDoubleTapping) return false
        doubleTapListener?.onDoubleTapProgressUp(e.x, e.y)
        keepInDoubleTapMode()
        return true
    }

    /**
     * In double-tap mode the tap is consumed instead of toggling the controller.
     */
    override fun onSingleTapConfirmed(e: MotionEvent): Boolean = isDoubleTapping || rootView.performClick()

    override fun onDoubleTap(e: MotionEvent): Boolean {
        if (!isDoubleTapping) doubleTapListener?.onDoubleTapStarted(e.x, e.y)
        keepInDoubleTapMode()
        return true
    }

    override fun onDoubleTapEvent(e: MotionEvent): Boolean {
        // Only the lift counts. Because onDoubleTap has already turned the mode on, the second
        // tap's lift is reported too.
        if (e.actionMasked != MotionEvent.ACTION_UP || !isDoubleTapping) return false
        doubleTapListener?.onDoubleTapProgressUp(e.x, e.y)
        keepInDoubleTapMode()
        return true
    }
}
