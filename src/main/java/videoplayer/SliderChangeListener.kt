package videoplayer

import android.media.AudioManager
import com.google.android.material.slider.Slider
import com.pelnotra.mp3playerfree.audioplayerapp.ui.videos.VideoPlayerFragment
import playback.ArtistSongsAdapter

/**
 * The video player's sliders (merged lambda): the screen's brightness in percent (0), the music volume (1) and
 * the playback speed (2); each move keeps its panel open another 3 s.
 */
class SliderChangeListener(private val fragment: VideoPlayerFragment, private val case: Int) : Slider.OnChangeListener {
    override fun onValueChange(slider: Slider, value: Float, fromUser: Boolean) {
        when (case) {
            0 -> fragment.activity?.window?.let { window ->
                window.attributes = window.attributes.apply { screenBrightness = value / 100f }
            }
            1 -> {
                // The slider value is truncated to a whole volume step; flags 0 means no system
                // volume panel.
                fragment.audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, value.toInt(), 0)
                ArtistSongsAdapter.savedVolume = value.toInt()
                // Any move of the volume slider ends mute.
                ArtistSongsAdapter.isMuted = false
            }
            2 -> {
                ArtistSongsAdapter.player?.setPlaybackSpeed(value)
                fragment.playbackSpeed = value
                fragment.onSpeedChanged(value)
            }
        }
        // Removing first keeps a single pending hide, so the panel closes 3 s after the last move,
        // not the first.
        fragment.handler.removeCallbacks(fragment.hideViewsRunnable)
        fragment.handler.postDelayed(fragment.hideViewsRunnable, 3000)
    }
}
