/*
 * Deletes the database rows stored for a song path, then plays the song after the given position
 * in the shared song list on the main thread. The Room database is built once into
 * MusicDatabase.instance and reused by later calls.
 */
package app.ui.handlers

import androidx.room.Room
import com.mp.musicplayer.room.MusicDatabase
import com.mp.musicplayer.ui.fragments.MusicPlayingFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import state.AppState

/**
 * Database calls run on the caller's dispatcher; only the playback step switches to
 * Dispatchers.Main.
 */
suspend fun playSongCoroutine(fragment: MusicPlayingFragment, songPath: String, position: Int) {
    val context = fragment.requireContext()

    if (MusicDatabase.instance == null) {
        MusicDatabase.instance = Room.databaseBuilder(
            context.applicationContext,
            MusicDatabase::class.java,
            "Musicdatabase"
        ).fallbackToDestructiveMigration().build()
    }

    val db = MusicDatabase.instance!!

    val findOne = db.musicDao().findSongPath(songPath)
    // Rows are deleted only when the path lookup returns a non-empty result.
    if (findOne != null && findOne.isNotEmpty()) {
        db.musicDao().deleteBySongPath(songPath)

        //// check if file is in queue list also
        for (i in AppState.queueList) {
            if (i.path == songPath) {
                db.musicDao().deleteBySongPath(i.path)
            }
        }
    }

    withContext(Dispatchers.Main) {
        // next position, wrapping to the start after the last song; -1 when position is out of range
        var nextIndex = -1

        // With 5 songs, position 2 plays index 3 and position 4 wraps to 0; position 7 leaves -1,
        // songList[-1] throws, and the catch plays index 0.
        if (AppState.songList.size == 1) {
            nextIndex = 0
        } else if (position >= 0 && position < AppState.songList.size - 1) {
            nextIndex = position + 1
        } else if (position == AppState.songList.size - 1) {
            nextIndex = 0
        }

        try {
            fragment.mainViewModel.playOrToggleSong(
                AppState.songList[nextIndex],
                true
            )
        } catch (e: Exception) {
            // fall back to the entry after the chosen one
            if (AppState.songList.isNotEmpty()) {
                fragment.mainViewModel.playOrToggleSong(
                    AppState.songList[nextIndex + 1],
                    true
                )
            }
        }
    }
}
