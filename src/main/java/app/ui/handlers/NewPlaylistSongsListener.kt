/*
 * Handles the per-song actions of the playlist song list: the options dialog, playing a song and a
 * long press. Unlike the album handler, it opens the dialog with true. It also does not remove the
 * song itself, and instead reloads the fragment's adapter from AppState.playlistSongs as it stands
 * after the dialog.
 */
package app.ui.handlers

import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.navigation.fragment.findNavController
import ads.InterstitialHelper
import model.SongModel
import com.mp.musicplayer.ui.MainActivity
import com.mp.musicplayer.ui.fragments.NewPlaylistSongsFragment
import com.pelnotra.mp3playerfree.audioplayerapp.R
import state.AppState
import listeners.SongActionListener

class NewPlaylistSongsListener(
    private val fragment: NewPlaylistSongsFragment
) : SongActionListener {

    override fun onSongMenu(musicModel: SongModel, position: Int) {
        (fragment.activity as MainActivity?)?.logFirebaseEvent("newplaylistsongfragment_btndialog")

        (fragment.activity as MainActivity).showSongOptionsDialog(musicModel, true) { res ->
            when (res) {
                // The adapter is reloaded with the activity and the current playlistSongs. The
                // toast appears only while the fragment has an activity.
                0 -> {
                    // Delete
                    fragment.activity?.let { activity ->
                        fragment.adapter.setSongs(activity, AppState.playlistSongs)
                        Toast.makeText(
                            fragment.requireContext(),
                            fragment.getString(R.string.song_deleted),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    fragment.activity?.let { activity ->
                        InterstitialHelper.showAndLoadInterstitial(
                            false, fragment.adUnitId, activity
                        ) { }
                    }
                }
                // Code 2 redraws every row, where the album handler redraws only the one at
                // position. Both codes then show and reload an interstitial.
                2 -> {
                    fragment.adapter.notifyDataSetChanged()
                    fragment.activity?.let { activity ->
                        InterstitialHelper.showAndLoadInterstitial(
                            false, fragment.adUnitId, activity
                        ) { }
                    }
                }
                else -> Unit
            }
        }
    }

    override fun onSongPlay(musicModel: SongModel, position: Int) {
        // The position is written to savevalue under "postion" before logging and playback.
        fragment.savevalue.putInt("postion", position)
        (fragment.activity as MainActivity?)?.logFirebaseEvent("newplaylistsongfragment_btnsong")
        val activity = fragment.activity as MainActivity
        // playlistSongs is handed over as the list to play from, and rows are refreshed only when
        // the callback reports true.
        activity.playSelectedSong(musicModel, AppState.playlistSongs) {
            if (it) fragment.adapter.notifyDataSetChanged()
        }
    }

    override fun onSongLongClick() {
        (fragment.activity as MainActivity?)?.logFirebaseEvent("newplaylistfragment_firstlongclick")
        val args = bundleOf("check" to "playlist")
        fragment.findNavController().navigate(R.id.longPressedFragment, args)
    }
}
