/*
 * On touch down, it records the finger's screen position and the window's position and shows the
 * controls. Each move then places the window at its starting position plus the finger's travel.
 */
package gestures

import android.view.MotionEvent
import android.view.View
import com.pelnotra.mp3playerfree.audioplayerapp.service.MusicService

/** The YouTube overlay window (merged lambda, case 2): a drag moves it, a tap shows its controls. */
class OverlayTouchListener(private val service: MusicService, private val case: Int) : View.OnTouchListener {
    /**
     * These are raw screen coordinates, so the offset does not shift as the window moves under the
     * finger.
     */
    private var startX = 0f
    private var startY = 0f
    private var windowX = 0
    private var windowY = 0

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // Without layout params it returns false and leaves the touch unconsumed.
        val params = service.overlayLayoutParams ?: return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = event.rawX
                startY = event.rawY
                windowX = params.x
                windowY = params.y
                service.setControlsVisible(true)
            }
            MotionEvent.ACTION_MOVE -> {
                // Example: the window is at x 100 and the finger goes down at 300; moving to 340
                // puts the window at x 140.
                params.x = windowX + (event.rawX - startX).toInt()
                params.y = windowY + (event.rawY - startY).toInt()
                service.windowManager?.updateViewLayout(service.floatingView, params)
            }
        }
        return true
    }
}
