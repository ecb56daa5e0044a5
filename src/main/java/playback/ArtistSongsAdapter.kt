package playback

import android.media.audiofx.LoudnessEnhancer
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.SeekParameters

/** The video player's one ExoPlayer, its loudness enhancer and the screen's night, mute and volume state, kept statically for VideoPlayerFragment. */
object ArtistSongsAdapter {
    /**
     * Null when no video plays. setSeekParameters and pausePlayback then do nothing.
     */
    var player: ExoPlayer? = null
    var effect: LoudnessEnhancer? = null
    var isNight = false
    var isMuted = false

    /** The music volume to come back to when unmuted. */
    var savedVolume = 0

    fun setSeekParameters(seekParameters: SeekParameters) {
        player?.setSeekParameters(seekParameters)
    }

    fun pausePlayback() {
        player?.pause()
    }
}
