/*
 * Plays a tapped library song with AppState.librarySongs as its queue, after logging an analytics
 * event.
 */
package app.ui.handlers

import app.adapters.SongListAdapter
import model.SongModel
import com.mp.musicplayer.ui.MainActivity
import com.mp.musicplayer.ui.fragments.LibraryFragment
import state.AppState

class LibraryItemClickListener(private val fragment: LibraryFragment) : SongListAdapter.ItemClickListener {

    override fun onSongClick(position: Int, song: SongModel) {
        fragment.activity?.let { (it as MainActivity).logFirebaseEvent("btn_item_clicked_library_fg") }
        (fragment.activity as MainActivity).playSelectedSong(
            song,
            AppState.librarySongs
        ) { changesMade: Boolean ->
            if (!changesMade) return@playSelectedSong
            // Redraws the album adapter only when the play callback reports changes, and does
            // nothing if albumAdapter is null.
            fragment.albumAdapter?.notifyDataSetChanged()
        }
    }
}
