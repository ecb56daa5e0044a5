/*
 * Inflates the player menu and caches each view once. The header holds artwork, song title, artist
 * name, an info button and a favourite button. Below it are ten actions, from play next to share,
 * including the ringtone and sleep-timer entries.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.pelnotra.mp3playerfree.audioplayerapp.R

/** The player menu's binding (R.layout.dialog_player_menu). */
class DialogPlayerMenuBinding private constructor(val root: View) {
    /**
     * Typed ImageView, so artwork can be loaded into it directly. The action entries are plain
     * views, so only View methods such as click listeners reach them.
     */
    val placeholderSongArtwork: ImageView = root.findViewById(R.id.placeholderSongArtwork)
    val tvSongTitle: TextView = root.findViewById(R.id.tvSongTitle)
    val tvArtistName: TextView = root.findViewById(R.id.tvArtistName)
    val ivSongInfoButton: View = root.findViewById(R.id.ivSongInfoButton)
    val ivFavButton: View = root.findViewById(R.id.ivFavButton)
    val btnPlayNext: View = root.findViewById(R.id.btnPlayNext)
    val btnAddToQueue: View = root.findViewById(R.id.btnAddToQueue)
    val btnAddToPlaylist: View = root.findViewById(R.id.btnAddToPlaylist)
    val btnSetRingtone: View = root.findViewById(R.id.btnSetRingtone)
    val btnGoToAlbum: View = root.findViewById(R.id.btnGoToAlbum)
    val btnGoToArtist: View = root.findViewById(R.id.btnGoToArtist)
    val btnDeleteSong: View = root.findViewById(R.id.btnDeleteSong)
    val btnSleepTimer: View = root.findViewById(R.id.btnSleepTimer)
    val btnShare: View = root.findViewById(R.id.btnShare)

    companion object {
        // Wraps whatever inflate returns; with a parent and attachToParent true, that is the
        // parent view.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            DialogPlayerMenuBinding(inflater.inflate(R.layout.dialog_player_menu, parent, attachToParent))
    }
}
