package playerui

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.pelnotra.mp3playerfree.audioplayerapp.ui.player.PlayerFragment

/** Touches on the player's options sheet stay with it, not with the player panel behind. */
class SlidingPanelTouchListener(private val fragment: PlayerFragment) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // Stops every parent, the player panel among them, from taking over the gesture. false
        // leaves the event to this view.
        view.parent?.requestDisallowInterceptTouchEvent(true)
        return false
    }
}
