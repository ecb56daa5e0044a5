/*
 * Removes the song from the playlist currently held in AppState by finding their relation id and
 * deleting that row. The start method runs this on the IO dispatcher.
 */
package app.dialogs

import model.SongModel
import state.AppState
import com.mp.musicplayer.room.MusicDatabase
import com.mp.musicplayer.ui.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RemoveFileAction(
    private val activity: MainActivity,
    private val song: SongModel,
    private val callback: (Int) -> Any?
) {
    fun start() = CoroutineScope(Dispatchers.IO).launch { invoke() }

    suspend operator fun invoke() {
        val musicDatabase = MusicDatabase.getInstance(activity.applicationContext)
        val item = AppState.currentPlaylist.value
        val itemId = item?.id ?: -1
        val relationId = musicDatabase.playlistSongDao().findSongId(song.path, itemId) ?: -1
        // A missing relation maps to -1, so nothing is deleted and the callback is skipped. The
        // callback receives 1 only after a delete.
        if (relationId > -1) {
            musicDatabase.playlistSongDao().deleteById(relationId)
            withContext(Dispatchers.Main) { callback(1) }
        }
    }
}
