/*
 * Waits 200 ms, then on the main thread replaces the album adapter's songs with
 * AppState.librarySongs and redraws the list.
 */
package app.ui.handlers

import com.mp.musicplayer.ui.fragments.LibraryFragment
import state.AppState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun LibraryFragment.refreshLibraryMenu() {
    delay(200)
    withContext(Dispatchers.Main) {
        // Does nothing when albumAdapter is null.
        albumAdapter?.let {
            val songs = AppState.librarySongs
            it.songs.clear()
            it.songs.addAll(songs)
            it.notifyDataSetChanged()
        }
    }
}
