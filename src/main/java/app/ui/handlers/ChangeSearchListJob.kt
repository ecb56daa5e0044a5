/*
 * Rebuilds AppState.searchList on an IO coroutine from the song list selected by
 * AppState.currentFilter, then hands it to the fragment's dataStore on the main thread. Filter
 * values 0, 1 and 3 pick all, recent and favorite songs; any other value leaves the list as it
 * was.
 */
package app.ui.handlers

import com.mp.musicplayer.ui.fragments.MainFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import state.AppState

class ChangeSearchListJob(private val fragment: MainFragment) {

    /**
     * Each call creates a fresh IO scope, so the returned Job is the only handle for cancelling
     * this run.
     */
    fun start() = CoroutineScope(Dispatchers.IO).launch { invoke() }

    suspend operator fun invoke() {
        // Refill the search list from the list that matches the current filter
        when (AppState.currentFilter.value) {
            0 -> {
                AppState.searchList.clear()
                AppState.searchList.addAll(AppState.allSongs)
            }
            1 -> {
                AppState.searchList.clear()
                AppState.searchList.addAll(AppState.recentSongs)
            }
            3 -> {
                AppState.searchList.clear()
                AppState.searchList.addAll(AppState.favoriteSongs)
            }
            else -> {}
        }
        
        // Hand the list to the fragment on the main thread
        withContext(Dispatchers.Main) {
            fragment.dataStore?.setSearchResults(
                AppState.searchList,
                ""
            )
        }
    }
}
