/*
 * Handles clicks on the video player's buttons, with case choosing the action. Each action changes
 * the fragment's state (position, aspectRatioIndex, isLocked) and then updates the controls. Lock
 * and unlock reuse ControlsVisibilityListener to redraw the controls as if they had just been
 * shown.
 */
package videoplayer

import android.view.View
import android.widget.Toast
import androidx.media3.ui.AspectRatioFrameLayout
import com.pelnotra.mp3playerfree.audioplayerapp.databinding.VideoPlayerControlsBinding
import com.pelnotra.mp3playerfree.audioplayerapp.ui.videos.VideoPlayerFragment

/**
 * The video player's controls (merged lambda): next (0) and previous (1) video of the list, the next of the
 * five aspect-ratio modes (2, with its icon and name), lock (3) and unlock (4).
 */
class ControlsClickListener(
    private val fragment: VideoPlayerFragment,
    private val controls: VideoPlayerControlsBinding,
    private val case: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (case) {
            // Stepping stops at either end of the list rather than wrapping.
            0 -> if (fragment.position < fragment.videoList.size - 1) showVideo(fragment.position + 1)
            1 -> if (fragment.position > 0) showVideo(fragment.position - 1)
            2 -> {
                // Wraps around: with five icons, 4 + 1 gives 0, so the mode returns to the first
                // one in RESIZE_MODES.
                val index = (fragment.aspectRatioIndex + 1) % fragment.aspectRatioIcons.size
                fragment.aspectRatioIndex = index
                fragment.binding?.videoPlayerView?.resizeMode = RESIZE_MODES[index]
                controls.aspectRatioBtn.setImageResource(fragment.aspectRatioIcons[index])
                Toast.makeText(view.context, fragment.aspectRatioLabels[index], Toast.LENGTH_SHORT).show()
            }
            3, 4 -> {
                // Case 3 locks and case 4 unlocks. Redrawing as visible then shows only the unlock
                // button when locked, or all the controls when unlocked.
                fragment.isLocked = case == 3
                ControlsVisibilityListener(fragment).onVisibilityChanged(View.VISIBLE)
            }
        }
    }

    /**
     * Moves to position, loads that video into the player and shows its title.
     */
    private fun showVideo(position: Int) {
        fragment.position = position
        fragment.prepareMediaItem()
        controls.videoTitleTv.text = fragment.videoList[position].title
    }

    companion object {
        /** In the order of VideoPlayerFragment.aspectRatioLabels. */
        val RESIZE_MODES = intArrayOf(
            AspectRatioFrameLayout.RESIZE_MODE_FIT,
            AspectRatioFrameLayout.RESIZE_MODE_FILL,
            AspectRatioFrameLayout.RESIZE_MODE_ZOOM,
            AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT,
            AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH,
        )
    }
}
