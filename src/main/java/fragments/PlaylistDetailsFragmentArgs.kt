/*
 * Reads the playlist that navigation put under "extra_playlist". fromBundle throws a
 * NullPointerException when that key is absent.
 */
package fragments

import android.os.Bundle
import androidx.navigation.NavArgs
import com.pelnotra.mp3playerfree.audioplayerapp.room.PlaylistWithSongs

/** PlaylistDetailsFragment's navigation arguments: the playlist, under "extra_playlist". */
data class PlaylistDetailsFragmentArgs(val playlist: PlaylistWithSongs) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = PlaylistDetailsFragmentArgs(bundle.getParcelable("extra_playlist")!!)
    }
}
