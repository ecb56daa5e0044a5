/*
 * Handles actions on songs in the favourites list. The menu button opens a song dialog whose
 * button id picks a list reload, an interstitial request, a player event or a redraw. A long press
 * opens the long-press screen, and a plain tap starts playback. Each path logs an analytics event
 * through MainActivity, so the host activity must be a MainActivity or the casts throw.
 */
package app.ui.handlers

import app.dialogs.NoOpStringLambda
import ads.InterstitialHelper
import android.os.Bundle
import android.widget.Toast
import androidx.navigation.fragment.findNavController
import com.mp.musicplayer.ui.MainActivity
import com.mp.musicplayer.ui.fragments.FavouriteFragment
import com.pelnotra.mp3playerfree.audioplayerapp.R
import listeners.SongActionListener
import model.SongModel
import state.AppState

class FavouriteActionListener(
    private val activity: androidx.fragment.app.FragmentActivity,
    private val fragment: FavouriteFragment
) : SongActionListener {

    override fun onSongMenu(song: SongModel, position: Int) {
        (activity as MainActivity).logFirebaseEvent("favrtfragment_btn_dialog_clicked")

        // The dialog callback receives a button id; ids other than 0, 2, 3 and 4 fall through the
        // when and do nothing.
        activity.showSongDialog(song, false) { buttonId ->
            when (buttonId) {

                0 -> { // DELETE
                    // The shown list is rebuilt from AppState.currentSongs; nothing here removes
                    // the song itself, and the block is skipped if the fragment is detached.
                    fragment.activity?.let { safeActivity ->
                        fragment.albumSongsController.setSongs(safeActivity, AppState.currentSongs)
                        Toast.makeText(
                            fragment.requireContext(),
                            fragment.getString(R.string.song_deleted),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    // Runs even when the fragment is detached, unlike the blocks around it.
                    fragment.updateEmptyState()

                    fragment.activity?.let { safeActivity ->
                        InterstitialHelper.showAndLoadInterstitial(
                            force = false,
                            adID = fragment.adUnitId,
                            activity = safeActivity,
                            onResult = NoOpStringLambda.INSTANCE
                        )
                    }
                }

                // Same reload and interstitial request as case 0, but with no toast and no
                // empty-state update.
                2 -> {
                    fragment.activity?.let { safeActivity ->
                        fragment.albumSongsController.setSongs(safeActivity, AppState.currentSongs)
                    }

                    fragment.activity?.let { safeActivity ->
                        InterstitialHelper.showAndLoadInterstitial(
                            force = false,
                            adID = fragment.adUnitId,
                            activity = safeActivity,
                            onResult = NoOpStringLambda.INSTANCE)

                        }
                }


                3 -> {
                    // Posts code 3 to the shared player event; what it means is decided by whoever
                    // observes AppState.playerEvent.
                    AppState.playerEvent.value = 3
                }

                4 -> { // REFRESH
                    fragment.albumSongsController.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onSongLongClick() {
        fragment.activity?.let { safeActivity ->
            (safeActivity as MainActivity).logFirebaseEvent("btn_first_log_clicked_favrtmmusic_fg")
        }

        val bundle = Bundle().apply {
            putString("check", "favrt")
        }
        fragment.findNavController().navigate(R.id.longPressedFragment, bundle)
    }

    override fun onSongPlay(song: SongModel, position: Int) {
        // The key is spelled "postion" as it stands, so anything reading this value must use the
        // same spelling.
        fragment.savevalue.putInt("postion", position)

        fragment.activity?.let { safeActivity ->
            (safeActivity as MainActivity).logFirebaseEvent("favrtfragment_btn_song_clicked")
        }

        // Needs an attached MainActivity; a null activity makes this non-nullable cast throw,
        // unlike the safe-call logging above.
        val mainActivity = fragment.activity as MainActivity
        val currentList = AppState.currentSongs
        // The list is redrawn only when playSelectedSong reports success; a failed start leaves it
        // untouched.
        mainActivity.playSelectedSong(song, currentList) { success ->
            if (success) {
                fragment.albumSongsController.notifyDataSetChanged()
            }
        }
    }
}
