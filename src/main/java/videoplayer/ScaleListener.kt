/*
 * Turns a pinch on the video into a choice of resize mode, and flags the fragment while a pinch is
 * under way.
 */
package videoplayer

import android.view.ScaleGestureDetector
import androidx.media3.ui.AspectRatioFrameLayout
import com.pelnotra.mp3playerfree.audioplayerapp.ui.videos.VideoPlayerFragment

/** A pinch on the video: spreading zooms it to fill the screen, pinching fits it again. */
class ScaleListener(private val fragment: VideoPlayerFragment) : ScaleGestureDetector.SimpleOnScaleGestureListener() {
    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        fragment.isScaling = true
        return true
    }

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        // Any step with a scaleFactor above 1 (fingers spreading) zooms, and 1 or below fits, so
        // the last step of the gesture decides.
        fragment.binding?.videoPlayerView?.resizeMode =
            if (detector.scaleFactor > 1f) AspectRatioFrameLayout.RESIZE_MODE_ZOOM else AspectRatioFrameLayout.RESIZE_MODE_FIT
        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
        fragment.isScaling = false
    }
}
