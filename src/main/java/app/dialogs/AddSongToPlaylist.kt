/*
 * Adds a song to a playlist unless that song's path is already linked to it, and tells the user
 * which case happened with a short toast. The lookup and insert run on the caller's coroutine
 * context. Only the toasts and the interstitial call are switched to the main thread.
 */
package app.dialogs

import android.widget.Toast
import model.PlaylistSong
import model.SongModel
import ads.InterstitialHelper
import com.mp.musicplayer.room.MusicDatabase
import com.mp.musicplayer.ui.MainActivity
import com.pelnotra.mp3playerfree.audioplayerapp.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AddSongToPlaylist(
    private val activity: MainActivity,
    private val song: SongModel,
    private val playlistId: Int
) {
    suspend operator fun invoke() {
        val db = MusicDatabase.getInstance(activity.applicationContext)
        // A non-null result means this path is already in the playlist, so nothing is inserted.
        val existingRelation = db.playlistSongDao().findSongId(song.path, playlistId)
        if (existingRelation != null) {
            withContext(Dispatchers.Main) {
                Toast.makeText(
                    activity,
                    activity.getString(R.string.song_already),
                    Toast.LENGTH_SHORT
                ).show()
            }
        } else {
            val db = MusicDatabase.getInstance(activity.applicationContext)
            db.playlistSongDao().insert(PlaylistSong(playlistId = playlistId, songsPath = song.path))
            withContext(Dispatchers.Main) {
                Toast.makeText(activity, activity.getString(R.string.song_added), Toast.LENGTH_SHORT)
                    .show()
                // The interstitial is reached only after a successful insert, never on the
                // duplicate path.
                InterstitialHelper.showAndLoadInterstitial(
                    false, activity.adUnitId, activity
                ) { }
            }
        }
    }
}
