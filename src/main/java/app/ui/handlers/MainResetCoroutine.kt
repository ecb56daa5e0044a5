package app.ui.handlers

import android.view.View
import state.AppState
import com.mp.musicplayer.ui.fragments.MainFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun mainResetCoroutine(fragment: MainFragment) {
    // Clears before adding so currentList ends up holding exactly defaultItems.
    AppState.currentList.clear()
    AppState.currentList.addAll(AppState.defaultItems)

    withContext(Dispatchers.Main) {
        // An empty query passes the whole current list through as results.
        fragment.dataStore?.setSearchResults(AppState.currentList, "")

        // Shows the top bar layout (title and search button) and the menu icon, not the search's back button.
        fragment.binding.layoutTopBar.topBarContainer.visibility = View.VISIBLE
        fragment.binding.layoutTopBar.btnBack.visibility = View.GONE
        fragment.binding.layoutTopBar.menuIcon.visibility = View.VISIBLE
    }
}
