package app.adapters

import androidx.constraintlayout.utils.widget.ImageFilterView
import app.models.RenameRecord
import app.models.SongModel
import app.state.AppState
import com.mp.musicplayer.room.MusicDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Adds the song to the favorites or removes it, then refreshes the like button
suspend fun MusicplayingViewPagerAdapter.toggleFav(
    item: SongModel,
    view: ImageFilterView
) {
    // Must be called off the main thread, as it queries the database directly.
    val db = MusicDatabase.getInstance(context)
    val record = db!!.favoriteDao().findFavorite(item.path)

    // A non-empty record means the song is currently a favorite, so this call removes it.
    if (record != null && record.isNotEmpty()) {
        db.favoriteDao().deleteFavorite(item.path)
        // Removes only the first entry whose path matches; -1 means the song is absent and nothing
        // is removed.
        AppState.favorites.indexOfFirst { it.path == item.path }
            .takeIf { it != -1 }
            ?.let { AppState.favorites.removeAt(it) }
    } else {
        db.favoriteDao().insertFavorite(RenameRecord(path = item.path))
        AppState.favorites.add(item)
    }

    // UI update
    withContext(Dispatchers.Main) {
        // Re-reads the database, so the tint follows the stored state.
        isFavInit(item, view)
    }
}
