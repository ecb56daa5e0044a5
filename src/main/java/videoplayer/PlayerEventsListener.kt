package videoplayer

import android.media.AudioManager
import androidx.media3.common.Player
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.ui.videos.VideoPlayerFragment
import playback.ArtistSongsAdapter

/**
 * The video player's events: the play button follows playing and pausing; once first ready the volume slider
 * takes the music stream's range and the volume to come back to; readiness and the end go to the screen.
 */
class PlayerEventsListener(private val fragment: VideoPlayerFragment) : Player.Listener {
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        fragment.binding?.customControlsLayout?.playPauseBtn?.setImageResource(if (isPlaying) R.drawable.pause_icon else R.drawable.play_icon)
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        when (playbackState) {
            Player.STATE_READY -> {
                val audioManager = fragment.audioManager
                // Only on the first ready state, so later ready states after buffering or seeking
                // keep the slider's range.
                if (fragment.isFirstLaunch && audioManager != null) {
                    fragment.isFirstLaunch = false
                    // The slider's top becomes this device's music-stream maximum.
                    fragment.maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                    fragment.binding?.customControlsLayout?.volumeMainProgressBar?.valueTo = fragment.maxVolume.toFloat()
                    // While muted, the volume to come back to is kept rather than replaced by the
                    // current stream volume.
                    if (!ArtistSongsAdapter.isMuted) ArtistSongsAdapter.savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                }
                // Runs on every ready state, not only the first.
                fragment.onPlayerReady()
            }
            Player.STATE_ENDED -> fragment.onPlaybackEnded()
        }
    }
}
