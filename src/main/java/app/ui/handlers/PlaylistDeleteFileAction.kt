/*
 * Deletes the playlist held in AppState.selectedPlaylist together with its song entries. It then
 * removes that playlist from the fragment's list and shows a toast.
 */
package app.ui.handlers

import android.widget.Toast
import state.AppState
import com.mp.musicplayer.room.MusicDatabase
import com.mp.musicplayer.ui.fragments.PlaylistFragment
import com.pelnotra.mp3playerfree.audioplayerapp.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PlaylistDeleteFileAction(private val fragment: PlaylistFragment) {
    suspend operator fun invoke() {
        val context = fragment.requireContext()
        val musicDatabase = MusicDatabase.getInstance(context)
        val playlistDao = musicDatabase.playlistDao()
        // The selected playlist and its id must be set, because otherwise !! throws before
        // anything is deleted.
        playlistDao.deleteById(AppState.selectedPlaylist.value?.id!!)
        val playlistSongDao = MusicDatabase.getInstance(fragment.requireContext()).playlistSongDao()
        // The playlist's song rows are removed by the same id.
        playlistSongDao.deleteByPlaylist(AppState.selectedPlaylist.value?.id!!)

        withContext(Dispatchers.Main) {
            // The fragment's in-memory list is changed on the main thread, after both deletions
            // have finished.
            fragment.playlists.remove(AppState.selectedPlaylist.value!!)
            Toast.makeText(fragment.requireContext(), fragment.getString(R.string.playlist_del), Toast.LENGTH_SHORT).show()
        }
    }
}
