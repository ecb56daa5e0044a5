/*
 * Moves the service's floating window with the finger and toggles its controls on a tap. The
 * gesture's start state lives in the service's own fields, so DOWN must come before MOVE and UP
 * can read it. Each MOVE places the window from that snapshot plus the total offset, not step by
 * step.
 */
package adapter

import android.view.MotionEvent
import android.view.View
import com.pelnotra.mp3playerfree.audioplayerapp.service.FloatingScreenService
import kotlin.math.abs

/** The floating YouTube window's touch (merged lambda, case 1): a drag moves the window, a tap shows or hides its controls. */
class LanguageAdapter(private val service: FloatingScreenService, private val case: Int) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // Without layout params there is no window to move, so the event is left unconsumed.
        val params = service.layoutParams ?: return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                service.initialX = params.x
                service.initialY = params.y
                service.initialTouchX = event.rawX
                service.initialTouchY = event.rawY
                service.isDragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - service.initialTouchX
                val dy = event.rawY - service.initialTouchY
                // Example: DOWN at rawX 100 with params.x 50, then MOVE to rawX 130, gives dx 30.
                // That is past the 10-pixel slop, so this counts as a drag and params.x becomes
                // 80. Smaller moves still shift the window, but the UP that follows toggles the
                // controls.
                if (abs(dx) > 10 || abs(dy) > 10) service.isDragging = true
                params.x = service.initialX + dx.toInt()
                params.y = service.initialY + dy.toInt()
                service.windowManager?.updateViewLayout(service.floatingView, params)
            }
            MotionEvent.ACTION_UP -> if (!service.isDragging) {
                service.isControlsVisible = !service.isControlsVisible
                service.setControlsVisible(service.isControlsVisible)
            }
        }
        return true
    }
}
