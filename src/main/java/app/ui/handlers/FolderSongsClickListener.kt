/*
 * Handles actions on songs in a folder's song list: it logs analytics events, opens the song menu,
 * starts playback and navigates. The menu callback gets an action code from MainActivity, and each
 * handled code updates the adapter, navigates up, or passes to the long-click handler. Codes not
 * listed are ignored.
 */
package app.ui.handlers

import androidx.navigation.fragment.findNavController
import app.adapters.AlbumSongsController
import listeners.SongActionListener
import model.SongModel
import state.AppState
import com.mp.musicplayer.ui.MainActivity
import com.mp.musicplayer.ui.fragments.FoldersSongsFragment
import com.pelnotra.mp3playerfree.audioplayerapp.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FolderSongsClickListener(
    private val fragment: FoldersSongsFragment,
    private val adapter: AlbumSongsController
) : SongActionListener {

    override fun onSongMenu(musicModel: SongModel, position: Int) {

        fragment.activity?.let {
            (it as MainActivity).logFirebaseEvent("btn_dialog_clicked_foldersongs_fg")
        }

        (fragment.activity as MainActivity).showSongMenu(musicModel, false) { action: Int ->

            when (action) {

                0 -> {

                    fragment.activity?.let {
                        // The song was deleted: the folder list is shown again without it; skipped
                        // once the fragment is detached.
                        adapter.setSongs(it, fragment.songs.apply { remove(musicModel) })
                    }

                }

                // Code 2 removes only the adapter row at position, while fragment.songs is left
                // unchanged, unlike code 0.
                2 -> {

                    adapter.removeSong(position)

                }

                3 -> {

                    fragment.findNavController().navigateUp()

                    // After navigateUp is called, this waits 100 ms off the main thread, then sets
                    // refreshEvent to 5 on the main thread.
                    CoroutineScope(Dispatchers.IO).launch {
                        delay(100)
                        withContext(Dispatchers.Main) {
                            AppState.refreshEvent.value = 5
                        }
                    }

                }

                4 -> {

                    // Code 4 goes through the adapter's callback instead of calling
                    // onSongLongClick here directly.
                    adapter.callback.onSongLongClick()

                }

            }

        }

    }

    override fun onSongLongClick() {

        fragment.activity?.let {
            (it as MainActivity).logFirebaseEvent("btn_first_long_clicked_foldersongs_fg")
        }

        // Opens longPressedFragment with no arguments.
        fragment.findNavController().navigate(
            R.id.longPressedFragment,
            null
        )

    }

    override fun onSongPlay(musicModel: SongModel, position: Int) {

        // The position is stored under the key "postion" exactly as spelled, so any reader must
        // use the same key.
        fragment.adLoader.putInt(
            "postion",
            position
        )

        (fragment.activity as MainActivity)
            .playSelectedSong(
                musicModel,
                fragment.songs
            ) { changesMade: Boolean ->

                // As in the other song lists, the rows are redrawn once playback reports changes.
                if (changesMade) {

                    adapter.notifyDataSetChanged()

                }

            }

    }

}
