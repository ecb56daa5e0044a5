/*
 * Handles the song-row callbacks for the artist song list: menu results, long press and play. Each
 * callback works on the fragment passed in and casts its activity to MainActivity for analytics,
 * the options dialog and playback. Menu result 0 removes the row and toggles the empty-state
 * views. Menu result 2 reloads AppState.artistPlaylist. Both results then show an interstitial.
 * Play starts a coroutine that switches to the main thread before handing the song and
 * AppState.artistPlaylist to MainActivity.
 */
package app.ui.handlers

import android.view.View
import android.widget.Toast
import ads.InterstitialHelper
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import model.SongModel
import com.mp.musicplayer.ui.MainActivity
import com.mp.musicplayer.ui.fragments.ArtistMusicListFragment
import com.pelnotra.mp3playerfree.audioplayerapp.R
import state.AppState
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listeners.SongActionListener

class ArtistSongActionListener(private val fragment: ArtistMusicListFragment) : SongActionListener {

    override fun onSongMenu(song: SongModel, position: Int) {
        fragment.activity?.let { (it as MainActivity).logFirebaseEvent("artistfragment_btndialog") }
        (fragment.activity as MainActivity).showSongOptions(song, false) { result ->
            when (result) {
                // Result 0 removes the row at position from the adapter, and the toast appears
                // only while the fragment is attached.
                0 -> {
                    fragment.adapter.removeSong(position)
                    if (fragment.activity != null) {
                        Toast.makeText(
                            fragment.requireContext(),
                            fragment.getString(R.string.song_deleted),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    // Show the empty-state views when no songs are left
                    if (AppState.artistSongs.isEmpty()) {
                        // Both branches set all three views, so whatever visibility an earlier
                        // result left behind is overwritten.
                        fragment.binding.empty.visibility = View.VISIBLE
                        fragment.binding.txtEmpty.visibility = View.VISIBLE
                        fragment.binding.recyclerView.visibility = View.GONE
                    } else {
                        fragment.binding.empty.visibility = View.GONE
                        fragment.binding.txtEmpty.visibility = View.GONE
                        fragment.binding.recyclerView.visibility = View.VISIBLE
                    }
                    fragment.activity?.let {
                        InterstitialHelper.showAndLoadInterstitial(false, fragment.adUnitId, it
                        ) {}
                    }
                }

                // Result 2 rebuilds the list from AppState.artistPlaylist, and any other result
                // value does nothing.
                2 -> {
                    fragment.activity?.let {
                        fragment.adapter.setSongs(it, AppState.artistPlaylist)
                    }
                    fragment.activity?.let {
                        InterstitialHelper.showAndLoadInterstitial(false, fragment.adUnitId, it
                        ) {}
                    }
                }
            }
        }
    }

    override fun onSongLongClick() {
        fragment.activity?.let { (it as MainActivity).logFirebaseEvent("btnfirst_long_clicked_artistmusic_fg") }
        val bundle = bundleOf("check" to "artist")
        fragment.findNavController().navigate(R.id.longPressedFragment, bundle)
    }

    override fun onSongPlay(song: SongModel, position: Int) {
        // Stores the tapped position in fragment.adLoader under the key "postion" before playback
        // starts.
        fragment.adLoader.putInt("postion", position)
        CoroutineScope(Dispatchers.IO).launch {
            delay(50)
            withContext(Dispatchers.Main) {
                // des is rebuilt from prevFile's parent and name, and its absolute path is what
                // the callback later stores on the song.
                val prevFile = File(song.path)
                val des = File(prevFile.parent, prevFile.name)
                prevFile.renameTo(des)
                (fragment.activity as? MainActivity)?.playSelectedSong(
                    song,
                    AppState.artistPlaylist
                ) { changesMade: Boolean ->
                    if (!changesMade) return@playSelectedSong
                    // The song's path is reset to des and the whole list is redrawn only when
                    // playback reports changes.
                    song.path = des.absolutePath
                    fragment.adapter.notifyDataSetChanged()
                }
            }
        }
    }
}
