/*
 * Replaces the shared current list with all songs, then on the main thread shows it with an empty
 * query and resets the top bar.
 */
package app.ui.handlers

import android.view.View
import state.AppState
import com.mp.musicplayer.ui.fragments.MainFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun mainAllSongsCoroutine(fragment: MainFragment) {
    // Cleared first so the list holds only all songs, not the previous view's items.
    AppState.currentList.clear()
    AppState.currentList.addAll(AppState.allSongs)

    withContext(Dispatchers.Main) {
        fragment.dataStore?.setSearchResults(AppState.currentList, "")

        // Shows the top bar and menu icon, and hides the back button and search bar.
        fragment.binding.layoutTopBar.topBarContainer.visibility = View.VISIBLE
        fragment.binding.layoutTopBar.btnBack.visibility = View.GONE
        fragment.binding.layoutTopBar.menuIcon.visibility = View.VISIBLE
        fragment.binding.layoutTopBar.searchBar.visibility = View.GONE
    }
}
