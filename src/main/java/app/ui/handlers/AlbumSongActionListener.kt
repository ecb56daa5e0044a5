/*
 * Handles the per-song actions of the album list: the options menu, playing a song and a long
 * press. Each handler reaches MainActivity through the fragment and shares AppState.albumSongs
 * with the fragment's AlbumSongsController. Any change made here to that list must be followed by
 * a notify call on the controller to keep the rows in step.
 */
package app.ui.handlers

import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import app.adapters.AlbumSongsController
import ads.InterstitialHelper
import model.SongModel
import com.mp.musicplayer.ui.MainActivity
import com.mp.musicplayer.ui.fragments.AlbumMusicListFragment
import com.pelnotra.mp3playerfree.audioplayerapp.R
import state.AppState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listeners.SongActionListener

class AlbumSongActionListener(
    private val fragment: AlbumMusicListFragment,
    private val songController: AlbumSongsController
) : SongActionListener {

    override fun onSongMenu(musicModel: SongModel, position: Int) {
        (fragment.activity as MainActivity?)?.logFirebaseEvent("btn_dialog_clicked_albummusic_fg")

        (fragment.activity as MainActivity).showSongOptionsDialog(musicModel, false) { res ->
            when (res) {
                3 -> {
                    fragment.findNavController().navigateUp()
                    // A fresh scope on Dispatchers.IO is not bound to the fragment, so
                    // albumDelayedCoroutine keeps running after navigateUp has left this screen.
                    CoroutineScope(Dispatchers.IO).launch {
                        albumDelayedCoroutine()
                    }
                }
                2 -> {
                    // Only the row at position is redrawn here, while codes 0 and 4 redraw the
                    // whole list.
                    songController.notifyItemChanged(position)
                    (fragment.activity)?.let { activity ->
                        InterstitialHelper.showAndLoadInterstitial(
                            false, fragment.adUnitId, activity
                        ) { }
                    }
                }
                0 -> {
                    // Delete
                    AppState.albumSongs.remove(musicModel)
                    songController.notifyDataSetChanged()
                    Toast.makeText(
                        fragment.requireContext(),
                        fragment.getString(R.string.song_deleted),
                        Toast.LENGTH_SHORT
                    ).show()
                    (fragment.activity)?.let { activity ->
                        InterstitialHelper.showAndLoadInterstitial(
                            false, fragment.adUnitId, activity
                        ) { }
                    }
                }
                4 -> {
                    songController.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onSongPlay(musicModel: SongModel, position: Int) {
        // The row index is kept under the key "postion" before playback starts.
        fragment.adLoader.putInt("postion", position)
        val activity = fragment.activity as MainActivity
        activity.playSelectedSong(musicModel, AppState.albumSongs) {
            // The callback refreshes every row only when playSelectedSong reports true.
            if (it) songController.notifyDataSetChanged()
        }
    }

    override fun onSongLongClick() {
        (fragment.activity as MainActivity?)?.logFirebaseEvent("btn_first_long_clicked_albummusic_fg")

        // NewPlaylistSongsListener sends "playlist" under the same "check" key to the same
        // destination.
        val args = bundleOf("check" to "album")
        fragment.findNavController().navigate(R.id.longPressedFragment, args)
    }
}
