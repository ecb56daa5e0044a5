package videoplayer

import android.view.View
import playback.ArtistSongsAdapter

/** The video player's rewind (case 0) and forward (case 1) buttons: the player's seek-back and seek-forward steps. */
class PlayerClickListener(private val case: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // No player, no seek; the step lengths are the player's own.
        if (case == 0) ArtistSongsAdapter.player?.seekBack() else ArtistSongsAdapter.player?.seekForward()
    }
}
