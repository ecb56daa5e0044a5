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

        // Hides the top bar layout and shows the back and menu icons.
        fragment.binding.layoutTopBar.topBarContainer.visibility = View.GONE
        fragment.binding.layoutTopBar.btnBack.visibility = View.VISIBLE
        fragment.binding.layoutTopBar.menuIcon.visibility = View.VISIBLE
    }
}
