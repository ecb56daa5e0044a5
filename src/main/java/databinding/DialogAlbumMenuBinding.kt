/*
 * Wraps an inflated album menu and caches its header: cover, album title and artist name. It also
 * caches six action views: add to queue, add to playlist, like all songs, go to artist, share and
 * delete album. Every lookup happens once, inside bind.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.pelnotra.mp3playerfree.audioplayerapp.R

/** The album menu's binding (R.layout.dialog_album_menu). */
class DialogAlbumMenuBinding private constructor(val root: View) {
    val ivAlbumCover: ImageView = root.findViewById(R.id.ivAlbumCover)
    val tvAlbumTitle: TextView = root.findViewById(R.id.tvAlbumTitle)
    val tvArtistName: TextView = root.findViewById(R.id.tvArtistName)
    val btnAddToQueue: View = root.findViewById(R.id.btnAddToQueue)
    val btnAddToPlaylist: View = root.findViewById(R.id.btnAddToPlaylist)
    val btnLikeAllSongs: View = root.findViewById(R.id.btnLikeAllSongs)
    val btnGoToArtist: View = root.findViewById(R.id.btnGoToArtist)
    val btnShare: View = root.findViewById(R.id.btnShare)
    val btnDeleteAlbum: View = root.findViewById(R.id.btnDeleteAlbum)

    companion object {
        fun bind(view: View) = DialogAlbumMenuBinding(view)
    }
}
