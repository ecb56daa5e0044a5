/*
 * Serves two layouts from one class. A binding made by bind reads the back arrow, the
 * create-playlist button and the playlist list from root through getters. The public constructor
 * instead takes the artist menu's views already found and stores them in nullable fields. Those
 * fields stay null for a binding made by bind.
 */
package databinding

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.pelnotra.mp3playerfree.audioplayerapp.R

/**
 * One binding class for two dialogs (merged): bind() the add-to-playlist dialog
 * (R.layout.dialog_add_to_playlist); case 2 the artist menu (R.layout.dialog_artist_menu), whose
 * views ArtistMenuDialog has looked up and hands in.
 */
class DialogArtistMenuBinding private constructor(val root: View) {
    /**
     * These are getters rather than stored values: nothing is looked up at construction, and each
     * read searches root again.
     */
    val ivBackArrow: View get() = root.findViewById(R.id.ivBackArrow)
    val createPlaylistBtn: View get() = root.findViewById(R.id.createPlaylistBtn)
    val rvAllPlaylist: RecyclerView get() = root.findViewById(R.id.rvAllPlaylist)

    /**
     * Set only by the secondary constructor.
     */
    var btnAddToPlaylist: View? = null
    var btnAddToQueue: View? = null
    var btnDeleteArtist: View? = null
    var btnLikeAllSongs: View? = null
    var btnShare: View? = null
    var ivArtistCover: View? = null
    var tvArtistName: View? = null
    var tvTracksCount: View? = null

    constructor(
        root: ConstraintLayout, btnAddToPlaylist: View, btnAddToQueue: View, btnDeleteArtist: View, btnLikeAllSongs: View,
        btnShare: View, ivArtistCover: View, tvArtistName: View, tvTracksCount: View, view: View, view2: View, case: Int,
    ) : this(root) {
        this.btnAddToPlaylist = btnAddToPlaylist
        this.btnAddToQueue = btnAddToQueue
        this.btnDeleteArtist = btnDeleteArtist
        this.btnLikeAllSongs = btnLikeAllSongs
        this.btnShare = btnShare
        this.ivArtistCover = ivArtistCover
        this.tvArtistName = tvArtistName
        this.tvTracksCount = tvTracksCount
    }

    companion object {
        fun bind(view: View) = DialogArtistMenuBinding(view)
    }
}
