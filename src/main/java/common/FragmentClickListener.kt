package common

import android.view.View
import androidx.media3.common.Player
import com.pelnotra.mp3playerfree.audioplayerapp.ui.videos.VideoPlayerFragment
import playback.ArtistSongsAdapter

/** The video player's play/pause button (merged lambda, case 12): pauses a playing video, else plays it (from the start once ended). */
class FragmentClickListener(private val fragment: VideoPlayerFragment, private val case: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // Does nothing while no player is set.
        val player = ArtistSongsAdapter.player ?: return
        if (player.isPlaying) {
            player.pause()
        } else {
            // At STATE_ENDED play() alone stays at the end, so an ended video goes back to the
            // start first.
            if (player.playbackState == Player.STATE_ENDED) player.seekTo(0)
            player.play()
        }
    }
}
