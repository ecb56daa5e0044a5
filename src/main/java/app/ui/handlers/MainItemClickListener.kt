/*
 * Reacts to a tapped search result by its runtime type. A song is stored in the music database,
 * played and shown on the playing screen. An artist or a playlist is first placed in AppState, and
 * then the app navigates to its list. Items of any other type are ignored.
 */
package app.ui.handlers

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.navigation.fragment.findNavController
import app.adapters.SearchAdapter
import model.Artist
import model.Playlist
import model.SongModel
import com.mp.musicplayer.mediasession.exoplayer.MusicService
import com.mp.musicplayer.room.MusicDatabase
import com.mp.musicplayer.ui.fragments.MainFragment
import com.pelnotra.mp3playerfree.audioplayerapp.R
import state.AppState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainItemClickListener(
    private val fragment: MainFragment
) : SearchAdapter.SearchItemListener {

    override fun onItemClick(item: Any) {
        when (item) {
            is SongModel -> {
                // Update DAO insert/replace
                CoroutineScope(Dispatchers.IO).launch {
                    val dao = MusicDatabase.getInstance(fragment.requireContext()).musicDao()
                    val existingPath = dao.findSongPath(item.path)
                    // When the path is already stored, that row is deleted before the insert. The
                    // item also leaves recentItems before being added back at the end.
                    if (!existingPath.isNullOrEmpty()) {
                        dao.deleteBySongPath(existingPath)
                        AppState.recentItems.remove(item)
                    }

                    dao.insert(item)
                    // searchSongs is rebuilt from only the SongModel entries of searchItems.
                    AppState.searchSongs.clear()
                    AppState.searchSongs.addAll(AppState.searchItems.filterIsInstance<SongModel>())

                    // The service and the view model are called on the main thread.
                    withContext(Dispatchers.Main) {
                        MusicService.getInstance().updateSongsList(false)
                        fragment.mainViewModel.playOrToggleSong(item, false)
                    }
                    AppState.recentItems.add(item)
                }

                // Navigate to MusicPlaying
                fragment.findNavController().navigate(R.id.musicPlayingFragment, null)

                // Hide keyboard
                try {
                    val imm = fragment.requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(fragment.view?.windowToken, 0)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            is Artist -> {
                // The selection is written before navigating, so it is already set when the artist
                // list opens.
                AppState.selectedArtist.value = item.name
                fragment.findNavController().navigate(R.id.artistMusicListFragment3, null)
            }

            is Playlist -> {
                AppState.selectedPlaylist.value = item
                fragment.findNavController().navigate(R.id.newPlaylistSongsFragment, null)
            }
        }
    }
}
