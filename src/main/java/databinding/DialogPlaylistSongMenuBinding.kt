/*
 * Inflates the menu of a song inside a playlist. It caches a header (artwork, title, artist,
 * favourite and info buttons) and ten action views. Its views match the player menu's, minus
 * btnSleepTimer and plus btnRemoveFromPlaylist, which sits beside btnDeleteSong as a separate
 * view. As in the other bindings, a missing id fails construction with a null-pointer exception.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.pelnotra.mp3playerfree.audioplayerapp.R

/** The menu of a song in a playlist (R.layout.dialog_playlist_song_menu). */
class DialogPlaylistSongMenuBinding private constructor(val root: View) {
    val placeholderSongArtwork: ImageView = root.findViewById(R.id.placeholderSongArtwork)
    val tvSongTitle: TextView = root.findViewById(R.id.tvSongTitle)
    val tvArtistName: TextView = root.findViewById(R.id.tvArtistName)
    val ivFavButton: View = root.findViewById(R.id.ivFavButton)
    val ivSongInfoButton: View = root.findViewById(R.id.ivSongInfoButton)
    val btnPlayNext: View = root.findViewById(R.id.btnPlayNext)
    val btnAddToQueue: View = root.findViewById(R.id.btnAddToQueue)
    val btnAddToPlaylist: View = root.findViewById(R.id.btnAddToPlaylist)
    val btnGoToAlbum: View = root.findViewById(R.id.btnGoToAlbum)
    val btnGoToArtist: View = root.findViewById(R.id.btnGoToArtist)
    val btnSetRingtone: View = root.findViewById(R.id.btnSetRingtone)
    val btnShare: View = root.findViewById(R.id.btnShare)
    val btnRemoveFromPlaylist: View = root.findViewById(R.id.btnRemoveFromPlaylist)
    val btnDeleteSong: View = root.findViewById(R.id.btnDeleteSong)

    companion object {
        // Views are found in the inflated result, which is the parent itself when one is passed
        // with attachToParent true.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            DialogPlaylistSongMenuBinding(inflater.inflate(R.layout.dialog_playlist_song_menu, parent, attachToParent))
    }
}
