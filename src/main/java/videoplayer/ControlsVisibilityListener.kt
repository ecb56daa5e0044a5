package videoplayer

import android.view.View
import androidx.media3.ui.PlayerView
import com.pelnotra.mp3playerfree.audioplayerapp.ui.videos.VideoPlayerFragment

/**
 * The video view's controller shown or hidden (a tap, or its timeout): the player's controls follow it; while
 * the screen is locked only the unlock button shows.
 */
class ControlsVisibilityListener(private val fragment: VideoPlayerFragment) : PlayerView.ControllerVisibilityListener {
    override fun onVisibilityChanged(visibility: Int) {
        val shown = visibility == View.VISIBLE
        // Recorded before the null check, so the flag follows the controller even without a
        // binding.
        fragment.isControlsVisible = shown
        val controls = fragment.binding?.customControlsLayout ?: return
        // While locked, the unlock button is the only control a tap brings up.
        controls.unLockBtn.visibility = if (shown && fragment.isLocked) View.VISIBLE else View.GONE
        if (!shown || fragment.isLocked) {
            fragment.hideControls()
        } else {
            for (view in listOf(controls.toolbar, controls.toolsScrollView, controls.playerControlsLayout, controls.seekContainer)) {
                view.visibility = View.VISIBLE
            }
        }
    }
}
