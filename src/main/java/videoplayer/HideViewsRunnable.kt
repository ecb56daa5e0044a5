package videoplayer

import com.pelnotra.mp3playerfree.audioplayerapp.ui.videos.VideoPlayerFragment

/** Hides the video player's controls and panels with the video view's controller (merged lambda, cases 0 and 1). */
class HideViewsRunnable(private val fragment: VideoPlayerFragment, private val case: Int) : Runnable {
    override fun run() {
        // Both the video view's controller and the fragment's own controls go.
        fragment.binding?.videoPlayerView?.hideController()
        fragment.hideControls()
    }
}
