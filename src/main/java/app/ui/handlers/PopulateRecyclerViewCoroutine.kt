/*
 * Waits 100 ms in the caller's context, then hands the fragment's songs to the adapter on the main
 * thread, skipping the update if the fragment has no activity by then.
 */
package app.ui.handlers

import app.adapters.AlbumSongsController
import com.mp.musicplayer.ui.fragments.FoldersSongsFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun populateRecyclerView(
    fragment: FoldersSongsFragment,
    adapter: AlbumSongsController
) {
    delay(100)
    withContext(Dispatchers.Main) {
        fragment.activity?.let {
            adapter.setSongs(
                it,
                fragment.songs
            )
        }
    }
}
