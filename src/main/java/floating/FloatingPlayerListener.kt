package floating

import com.pelnotra.mp3playerfree.audioplayerapp.service.FloatingScreenService
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener

/** The floating window's YouTube player events (merged lambda, case 0): the service keeps the ready player; its state and time drive the play button and seek bar. */
class FloatingPlayerListener(private val service: FloatingScreenService, private val case: Int) : AbstractYouTubePlayerListener() {
    override fun onReady(youTubePlayer: YouTubePlayer) {
        service.youTubePlayer = youTubePlayer
    }

    override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerConstants.PlayerState) {
        // Any state but PLAYING, buffering included, counts as not playing.
        service.isPlaying = state == PlayerConstants.PlayerState.PLAYING
    }

    override fun onVideoDuration(youTubePlayer: YouTubePlayer, duration: Float) {
        // Seconds are cut to whole numbers: 212.7 s gives max 212; with no seek bar, nothing
        // happens.
        service.seekBar?.max = duration.toInt()
    }

    override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
        // Progress uses the same whole seconds as max.
        service.seekBar?.progress = second.toInt()
    }
}
