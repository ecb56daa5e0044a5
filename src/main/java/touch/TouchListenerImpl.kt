/*
 * Keeps each gesture's state in the fragment's fields. The down event records the start point,
 * brightness, volume and playback position. Move events turn the distance from that start into a
 * level or a seek offset. The up or cancel event commits any seek and schedules the controls to
 * hide.
 */
package touch

import android.media.AudioManager
import android.view.MotionEvent
import android.view.View
import com.pelnotra.mp3playerfree.audioplayerapp.ui.videos.VideoPlayerFragment
import playback.ArtistSongsAdapter
import kotlin.math.abs

/**
 * Touches on the video player (merged lambda, case 4). Taps and pinches go to the screen's gesture detectors. An
 * up or down swipe on the left half sets the screen's brightness, on the right half the music volume; a sideways
 * swipe seeks up to SWIPE_SEEK_RANGE ms either way. While the screen is locked a tap only shows the unlock button.
 */
class TouchListenerImpl(private val fragment: VideoPlayerFragment, private val case: Int) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        // While locked, the gesture detectors never see the touch.
        if (fragment.isLocked) {
            if (event.actionMasked == MotionEvent.ACTION_UP) fragment.binding?.videoPlayerView?.performClick()
            return true
        }
        fragment.scaleDetector?.onTouchEvent(event)
        fragment.gestureDetector?.onTouchEvent(event)
        // If the binding, audio manager or window is gone, the touch is still consumed but nothing
        // changes.
        val controls = fragment.binding?.customControlsLayout ?: return true
        val audioManager = fragment.audioManager ?: return true
        val window = fragment.activity?.window ?: return true
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                fragment.touchStartX = event.x
                fragment.touchStartY = event.y
                fragment.swipeDelta = 0f
                // A negative screenBrightness means the window follows the system setting, so 0.5
                // is taken as the starting level.
                fragment.startBrightness = window.attributes.screenBrightness.let { if (it < 0) 0.5f else it }
                fragment.startVolumeLevel = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                fragment.maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                fragment.seekStartPosition = (ArtistSongsAdapter.player?.currentPosition ?: 0L).toInt()
            }
            MotionEvent.ACTION_MOVE -> {
                // A pinch, several fingers or an unmeasured view would break the ratios below,
                // which divide by the view's size.
                if (fragment.isScaling || event.pointerCount > 1 || view.width == 0 || view.height == 0) return true
                val dx = event.x - fragment.touchStartX
                // Reversed so that an upward swipe is positive and raises the level.
                val dy = fragment.touchStartY - event.y
                // Once a seek has started it keeps the gesture, even if the finger then moves
                // mostly vertically.
                if (!fragment.isSeeking && fragment.isSwipeEnabled && abs(dy) > SWIPE_SLOP && abs(dy) > abs(dx)) {
                    // For example, 300 px up on a 1,200 px view is 0.25.
                    fragment.swipeDelta = dy / view.height
                    if (fragment.touchStartX < view.width / 2) {
                        // Starting at 0.5, that 0.25 gives 0.75; the floor of 0.01 stops short of
                        // zero.
                        val level = (fragment.startBrightness + fragment.swipeDelta).coerceIn(0.01f, 1f)
                        window.attributes = window.attributes.apply { screenBrightness = level }
                        controls.brightnessProgressBar.progress = (level * 100).toInt()
                        controls.brightnessProgressContainer.visibility = View.VISIBLE
                    } else {
                        // The fraction is scaled to the stream's steps. From 5 of 15 steps, 0.25
                        // adds 3.75, giving 8.75, truncated to 8, then clamped to 0..15.
                        val level = (fragment.startVolumeLevel + fragment.swipeDelta * fragment.maxVolume).toInt().coerceIn(0, fragment.maxVolume)
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, level, 0)
                        ArtistSongsAdapter.savedVolume = level
                        // Shown as a percentage, 8 of 15 being 53. coerceAtLeast(1) avoids
                        // dividing by zero when the stream reports no steps.
                        controls.volumeProgressBar.progress = level * 100 / fragment.maxVolume.coerceAtLeast(1)
                        controls.volumeProgressContainer.visibility = View.VISIBLE
                    }
                } else if (fragment.isSeekEnabled && (fragment.isSeeking || abs(dx) > SWIPE_SLOP && abs(dx) > abs(dy))) {
                    fragment.isSeeking = true
                    // For example, 270 px right on a 1,080 px view is 0.25, an offset of 22,500
                    // ms.
                    fragment.seekDelta = dx / view.width
                    fragment.seekOffset = (fragment.seekDelta * SWIPE_SEEK_RANGE).toInt()
                    // The bar only previews the target; playback seeks when the finger lifts.
                    controls.videoSeekbar.progress = fragment.seekStartPosition + fragment.seekOffset
                    controls.seekContainer.visibility = View.VISIBLE
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (fragment.isSeeking) {
                    // Clamped at 0, so a leftward swipe near the start cannot seek before the
                    // beginning.
                    ArtistSongsAdapter.player?.seekTo((fragment.seekStartPosition + fragment.seekOffset).coerceAtLeast(0).toLong())
                    fragment.isSeeking = false
                }
                // Only a gesture that changed something restarts the hide delay. seekOffset is
                // cleared here because the down event does not reset it.
                if (fragment.swipeDelta != 0f || fragment.seekOffset != 0) {
                    fragment.seekOffset = 0
                    fragment.handler.removeCallbacks(fragment.hideViewsRunnable)
                    // Any pending hide is replaced, so the overlays disappear 1 s after this
                    // gesture.
                    fragment.handler.postDelayed(fragment.hideViewsRunnable, 1000)
                }
            }
        }
        // Every event is consumed, so the view's own click handling runs only through the
        // performClick above.
        return true
    }

    companion object {
        /**
         * In pixels. Movement up to this on the dominant axis is not treated as a swipe.
         */
        const val SWIPE_SLOP = 40f
        /**
         * A swipe across the full width seeks 90 s.
         */
        const val SWIPE_SEEK_RANGE = 90_000f
    }
}
