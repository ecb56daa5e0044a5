package p4

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.pelnotra.mp3playerfree.audioplayerapp.R

/**
 * An R8-merged adapter observer of the library tiles (case: 2 songs like the one played most,
 * 3 listen again, 5 top albums): when a tile's list is replaced, its row goes back to the start.
 */
class AdapterObserver(private val fragment: Fragment, private val case: Int) : RecyclerView.AdapterDataObserver() {
    override fun onChanged() {
        // Case 2, and any other value, falls to rvMoreSongs.
        val listId = when (case) {
            3 -> R.id.rvListenAgain
            5 -> R.id.rvTopAlbums
            else -> R.id.rvMoreSongs
        }
        // This does nothing when the fragment has no view or the list is absent.
        fragment.view?.findViewById<RecyclerView>(listId)?.scrollToPosition(0)
    }
}
