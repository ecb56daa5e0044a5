/*
 * Inflates the playlist menu and caches its header: cover, title, and one text for both track
 * count and duration. It also caches six actions: add to queue, add songs, edit, sort, share and
 * delete. Count and duration share a single TextView, so the caller writes both into one string.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.pelnotra.mp3playerfree.audioplayerapp.R

/** A playlist's menu (R.layout.dialog_playlist_menu). */
class DialogPlaylistMenuBinding private constructor(val root: View) {
    val ivPlaylistCover: ImageView = root.findViewById(R.id.ivPlaylistCover)
    val tvPlaylistTitle: TextView = root.findViewById(R.id.tvPlaylistTitle)
    val tvTracksCountAndDuration: TextView = root.findViewById(R.id.tvTracksCountAndDuration)
    val btnAddToQueue: View = root.findViewById(R.id.btnAddToQueue)
    val btnAddSongs: View = root.findViewById(R.id.btnAddSongs)
    val btnEditPlaylist: View = root.findViewById(R.id.btnEditPlaylist)
    val btnSortBy: View = root.findViewById(R.id.btnSortBy)
    val btnShare: View = root.findViewById(R.id.btnShare)
    val btnDeletePlaylist: View = root.findViewById(R.id.btnDeletePlaylist)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            DialogPlaylistMenuBinding(inflater.inflate(R.layout.dialog_playlist_menu, parent, attachToParent))
    }
}
