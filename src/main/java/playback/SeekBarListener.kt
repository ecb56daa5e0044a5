package playback

import android.widget.SeekBar
import com.pelnotra.mp3playerfree.audioplayerapp.service.MusicService

/** The YouTube overlay's seek bar (merged lambda, case 1): a drag seeks the video, in seconds. */
class SeekBarListener(private val service: MusicService, private val case: Int) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Only drags seek. Progress set from the player's time updates has fromUser false and
        // would otherwise seek the video onto itself.
        if (fromUser) service.mediaController?.seekTo(progress.toFloat())
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}
