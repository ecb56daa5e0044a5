package seekbar

import android.widget.SeekBar
import com.pelnotra.mp3playerfree.audioplayerapp.ui.player.PlayerFragment
import pc.PlayerManager

/** The player's seek bar (merged lambda, case 2): the position jumps while dragged, and playback seeks to where it is let go. */
class SeekBarChangeHandler(private val fragment: PlayerFragment, private val case: Int) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        // Pending progress updates are dropped while dragging, so they can't move the thumb under
        // the finger.
        fragment.skipProgressAnimation = true
        fragment.progressViewUpdateHelper?.removeMessages(1)
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        // Seek first, then restart the updates, so the first update reads the new position.
        PlayerManager.seekTo(seekBar.progress.toLong())
        fragment.onSeekCompleted()
        fragment.skipProgressAnimation = false
        fragment.progressViewUpdateHelper?.start()
    }
}
