/*
 * Filters the shared current list by a case-insensitive substring match on each item's title or
 * name, then shows the matches on the main thread.
 */
package app.ui.handlers

import model.Artist
import model.Playlist
import model.SongModel
import state.AppState
import com.mp.musicplayer.ui.fragments.MainFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.ArrayList

suspend fun searchDataCoroutine(
    fragment: MainFragment,
    query: String
) {
    val list = ArrayList<Any>()
    list.clear()
    val currentList = AppState.currentList
    // An empty current list gives an empty result, which is still passed to the data store.
    if (currentList.isNotEmpty()) {
        for (item in currentList) {
            // The kind of every item is decided by the first item of the list
            when (AppState.currentList.first()) {
                is SongModel -> {
                    // Case is ignored, so the query "ROCK" matches the title "Soft rock".
                    if ((item as SongModel).title.contains(query, ignoreCase = true)) {
                        list.add(item)
                    }
                }
                is Artist -> {
                    val name = (item as Artist).name
                    // Artists with a null name never match.
                    if (name != null && name.contains(query, ignoreCase = true)) {
                        list.add(item)
                    }
                }
                is Playlist -> {
                    // Items that are not playlists are skipped instead of being cast.
                    if (item is Playlist && item.name.contains(query, ignoreCase = true)) {
                        list.add(item)
                    }
                }
            }
        }
    }

    withContext(Dispatchers.Main) {
        try {
            // Any exception thrown while setting the results is ignored.
            fragment.dataStore?.setSearchResults(list, query)
        } catch(_: Exception) {}
    }
}
