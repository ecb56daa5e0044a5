/*
 * Suspending extension that waits 100 ms, then on the main thread loads AppState.artistPlaylist
 * into the fragment's adapter.
 */
package app.ui.handlers

import com.mp.musicplayer.ui.fragments.ArtistMusicListFragment
import state.AppState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun ArtistMusicListFragment.populateRecyclerView() {
    delay(100)
    withContext(Dispatchers.Main) {
        // Skipped when the fragment is detached, since setSongs needs the activity.
        this@populateRecyclerView.activity?.let {
            adapter.setSongs(
                it,
                AppState.artistPlaylist
            )
        }
    }
}
