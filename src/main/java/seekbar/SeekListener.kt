package seekbar

import android.widget.SeekBar
import com.pelnotra.mp3playerfree.audioplayerapp.helper.FormatHelper
import com.pelnotra.mp3playerfree.audioplayerapp.ui.videos.VideoPlayerFragment
import playback.ArtistSongsAdapter

/** The video player's seek bar (merged lambda, case 4): the time follows a drag, and the video seeks where it is let go; the controls stay while dragging. */
class SeekListener(private val fragment: VideoPlayerFragment, private val case: Int) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Only drags update the label here; progress set by code is ignored.
        if (fromUser) fragment.binding?.customControlsLayout?.currentVideoPositionTv?.text = FormatHelper.formatTime(progress.toLong())
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        fragment.isSeeking = true
        // The controls' auto-hide is cancelled while dragging and re-armed 3 seconds after
        // release.
        fragment.handler.removeCallbacks(fragment.hideViewsRunnable)
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        // With no player the seek is skipped, but the screen still moves to where the bar was let
        // go.
        ArtistSongsAdapter.player?.seekTo(seekBar.progress.toLong())
        fragment.onPositionChanged(seekBar.progress.toFloat(), seekBar.max.toFloat())
        fragment.isSeeking = false
        fragment.handler.postDelayed(fragment.hideViewsRunnable, 3000)
    }
}
