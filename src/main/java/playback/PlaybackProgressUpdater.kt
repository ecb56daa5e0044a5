package playback

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.pelnotra.mp3playerfree.audioplayerapp.ui.videos.VideoPlayerFragment

/** Hands the video's position and length to the player screen (message 1), every playingInterval ms while it plays and pausedInterval ms while it does not. */
class PlaybackProgressUpdater(looper: Looper) : Handler(looper) {
    var callback: VideoPlayerFragment? = null
    var isFirstUpdate = false
    var playingInterval = 0
    var pausedInterval = 0

    /** Updates the screen now; returns the delay to the next update. */
    fun refreshProgress(): Long {
        // With no player the loop goes on at the paused interval.
        val player = ArtistSongsAdapter.player ?: return pausedInterval.toLong()
        // A negative duration, as ExoPlayer reports while it is unknown, is sent as 0.
        callback?.updateProgress(player.currentPosition, player.duration.coerceAtLeast(0))
        isFirstUpdate = false
        return (if (player.isPlaying) playingInterval else pausedInterval).toLong()
    }

    override fun handleMessage(msg: Message) {
        // Each message 1 posts the next, so one sent message keeps the loop running until
        // removeMessages(1).
        if (msg.what == 1) sendMessageDelayed(obtainMessage(1), refreshProgress())
    }
}
