package listeners

import android.view.View
import com.pelnotra.mp3playerfree.audioplayerapp.room.PlaylistWithSongs

/** A tap on a playlist of a list; view is its cover. */
interface PlaylistItemClickListener {
    /**
     * The default is empty, so a list that ignores taps needs no override.
     */
    fun onPlaylistClick(playlistWithSongs: PlaylistWithSongs, view: View) {}
}
