/*
 * Replaces the shared current list with the favorites, then on the main thread shows it with an
 * empty query and hides the back button and search bar.
 */
package app.ui.handlers

import android.view.View
import state.AppState
import com.mp.musicplayer.ui.fragments.MainFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun mainFavoritesCoroutine(fragment: MainFragment) {
    AppState.currentList.clear()
    AppState.currentList.addAll(AppState.favorites)

    withContext(Dispatchers.Main) {
        fragment.dataStore?.setSearchResults(AppState.currentList, "")

        // The menu icon's visibility is not changed here, unlike in the all-songs view.
        fragment.binding.layoutTopBar.topBarContainer.visibility = View.VISIBLE
        fragment.binding.layoutTopBar.btnBack.visibility = View.GONE
        fragment.binding.layoutTopBar.searchBar.visibility = View.GONE
    }
}
