/*
 * Waits 100 ms, then on the main thread passes the shared album song list to the dialog, using the
 * fragment's activity.
 */
package app.ui.handlers

import app.adapters.AlbumSongsController
import state.AppState
import com.mp.musicplayer.ui.fragments.AlbumMusicListFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun albumPopulateCoroutine(
    fragment: AlbumMusicListFragment,
    dialog: AlbumSongsController
) {
    delay(100)
    withContext(Dispatchers.Main) {
        // Nothing is set if the fragment has no activity.
        fragment.activity?.let { dialog.setSongs(it, AppState.albumSongs) }
    }
}
