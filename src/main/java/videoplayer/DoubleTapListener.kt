package videoplayer

import android.view.View
import androidx.media3.common.Player
import com.pelnotra.mp3playerfree.audioplayerapp.databinding.FragmentVideoPlayerBinding
import playback.ArtistSongsAdapter

/** The double-tap overlay's side of the player: which way a tap seeks, the seek itself, and the controls hidden while it shows. */
class DoubleTapListener(private val binding: FragmentVideoPlayerBinding) {
    fun onAnimationStart() {
        // The overlay and the controls never show together: one hides as the other shows.
        binding.doubleTapOverlay.visibility = View.VISIBLE
        binding.customControlsLayout.root.visibility = View.INVISIBLE
    }

    fun onAnimationEnd() {
        binding.doubleTapOverlay.visibility = View.INVISIBLE
        binding.customControlsLayout.root.visibility = View.VISIBLE
    }

    /** Back for a tap on the left third, forward on the right third; null in the middle, or with nothing to seek to that way. */
    fun shouldForward(posX: Float, width: Int): Boolean? {
        val player = ArtistSongsAdapter.player ?: return null
        // No seek while the player is idle or has ended.
        if (player.playbackState == Player.STATE_IDLE || player.playbackState == Player.STATE_ENDED) return null
        return when {
            // With width 1080 px, a tap below 378 px seeks back and one above 702 px seeks
            // forward. At position 0 there is nothing behind.
            posX < width * 0.35f -> if (player.currentPosition > 0) false else null
            posX > width * 0.65f -> if (player.currentPosition < player.duration) true else null
            else -> null
        }
    }

    fun seek(forward: Boolean, seconds: Int) {
        val player = ArtistSongsAdapter.player ?: return
        val offset = seconds * 1000L * (if (forward) 1 else -1)
        // Clamped to 0..duration. An unknown duration is negative, so coerceAtLeast(0) makes it 0,
        // and every seek then lands at 0. Example: 10 s forward at 95 s of a 100 s video lands at
        // 100 s.
        player.seekTo((player.currentPosition + offset).coerceIn(0, player.duration.coerceAtLeast(0)))
    }
}
