/*
 * Flips a song's favorite state, keyed by its path, in both the favorites table and the in-memory
 * AppState.favorites list, then retints the like button. It is a suspend function, so it must be
 * called from a coroutine, and the database calls run on the caller's dispatcher.
 */
package app.adapters

import androidx.constraintlayout.utils.widget.ImageFilterView
import model.RenameRecord
import model.SongModel
import state.AppState
import com.mp.musicplayer.room.MusicDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Adds the song to the favorites or removes it, then refreshes the like button
suspend fun MusicplayingViewPagerAdapter.toggleFav(
    item: SongModel,
    view: ImageFilterView
) {
    val db = MusicDatabase.getInstance(context)
    val record = db!!.favoriteDao().findSongPath(item.path)

    if (record != null && record.isNotEmpty()) {
        db.favoriteDao().delete(item.path)
        // Only the first in-memory entry with this path is removed; -1 means there is no such
        // entry and the list is left as it is.
        AppState.favorites.indexOfFirst { it.path == item.path }
            .takeIf { it != -1 }
            ?.let { AppState.favorites.removeAt(it) }
    } else {
        db.favoriteDao().insert(RenameRecord(songPath = item.path))
        AppState.favorites.add(item)
    }

    // UI update
    withContext(Dispatchers.Main) {
        // isFavInit re-reads the table, so the tint reflects what is stored rather than the list.
        isFavInit(item, view)
    }
}
