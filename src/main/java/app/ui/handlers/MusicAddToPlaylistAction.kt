/*
 * Adds one song to a playlist unless that playlist already holds the song's path. It then reports
 * either outcome in a toast.
 */
package app.ui.handlers

import android.widget.Toast
import model.PlaylistSong
import model.SongModel
import com.mp.musicplayer.room.MusicDatabase
import com.mp.musicplayer.ui.fragments.MusicPlayingFragment
import com.pelnotra.mp3playerfree.audioplayerapp.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MusicAddToPlaylistAction(val fragment: MusicPlayingFragment, val song: SongModel, val playlistId: Int) {
    /**
     * The database calls run on whatever dispatcher the caller uses, and only the toasts are
     * switched to the main thread.
     */
    suspend operator fun invoke() {
        val db = MusicDatabase.getInstance(fragment.requireContext()).playlistSongDao()
        // The lookup is keyed by both path and playlist id, so the same song can sit in different
        // playlists. A null result means it is absent from this one.
        val existingSong = db.findSongId(song.path, playlistId)
        if (existingSong == null) {
            db.insert(PlaylistSong(playlistId = playlistId, songsPath = song.path))
            withContext(Dispatchers.Main) {
                Toast.makeText(fragment.requireContext(), fragment.getString(R.string.song_added), Toast.LENGTH_SHORT).show()
            }
        } else {
            withContext(Dispatchers.Main) {
                Toast.makeText(fragment.requireContext(), fragment.getString(R.string.already_added), Toast.LENGTH_SHORT).show()
            }
        }
    }
}
