package playback

import com.pelnotra.mp3playerfree.audioplayerapp.service.MusicService
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener

/**
 * The YouTube overlay player's events (merged lambda, case 1): once ready it plays the service's
 * video id; its state and time drive the overlay's play button and seek bar.
 */
class YouTubeEventListener(private val service: MusicService, private val case: Int) : AbstractYouTubePlayerListener() {
    override fun onReady(youTubePlayer: YouTubePlayer) {
        // mediaController is set only here, so the service's YouTube controls do nothing before
        // this.
        service.mediaController = youTubePlayer
        // Starts at 0 s. With no video id, nothing loads.
        service.youTubeVideoId?.let { youTubePlayer.loadVideo(it, 0f) }
    }

    override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerConstants.PlayerState) {
        // True only while PLAYING; paused, buffering and ended all give false.
        service.isYouTubeReady = state == PlayerConstants.PlayerState.PLAYING
    }

    override fun onVideoDuration(youTubePlayer: YouTubePlayer, duration: Float) {
        // Max and progress are whole seconds, matching SeekBarListener's seek. For example, 125.7
        // s gives 125.
        service.floatingSeekBar?.max = duration.toInt()
    }

    override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
        service.floatingSeekBar?.progress = second.toInt()
    }
}
