/*
 * Sets up a bottom sheet list so that picking a playlist from it adds the given song to that
 * playlist. The adapter's click callback receives the playlist id and hands it to
 * AddSongToPlaylist. Setup runs on the main thread. The playlist rows come from an observed query
 * bound to the activity's lifecycle, so the list refreshes whenever playlists change.
 */
package app.dialogs

import androidx.recyclerview.widget.RecyclerView
import app.adapters.ItemAdapter
import model.SongModel
import ads.core.BottomSheetBinding
import com.mp.musicplayer.room.MusicDatabase
import com.mp.musicplayer.ui.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoadAllPlaylists(
    private val binding: BottomSheetBinding,
    private val activity: MainActivity,
    private val dialog: com.google.android.material.bottomsheet.BottomSheetDialog,
    private val song: SongModel
) {
    suspend operator fun invoke() {
        withContext(Dispatchers.Main) {
            // Clicking a playlist adds the song to it in the background and closes the sheet
            val dataAdapter = ItemAdapter { intValue ->
                CoroutineScope(Dispatchers.IO).launch {
                    AddSongToPlaylist(
                        activity, song, intValue
                    ).invoke()

                }
                // The sheet closes at once, without waiting for the insert, which finishes on the
                // IO dispatcher and shows its own toast.
                dialog.dismiss()
            }
            (binding.recyclerView as RecyclerView).adapter = dataAdapter
            MusicDatabase.getInstance(activity.applicationContext)
                .playlistDao()
                .observeAll()
                .observe(activity, dataAdapter::setPlaylists)
        }
    }
}
