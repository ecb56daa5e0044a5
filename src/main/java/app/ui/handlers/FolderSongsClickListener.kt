package app.ui.handlers

import androidx.navigation.fragment.findNavController
import app.adapters.AlbumSongsController
import app.listeners.SongActionListener
import app.models.SongModel
import app.state.AppState
import com.mp.musicplayer.ui.MainActivity
import com.mp.musicplayer.ui.fragments.FoldersSongsFragment
import com.pelnotra.mp3playerfree.audioplayerapp.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Routes song row actions from the folder songs screen to the host activity and the adapter.
 */
class FolderSongsClickListener(
    private val fragment: FoldersSongsFragment,
    private val adapter: AlbumSongsController
) : SongActionListener {

    override fun onMenuClick(musicModel: SongModel, position: Int) {

        fragment.activity?.let {
            (it as MainActivity).logFirebaseEvent("btn_dialog_clicked_foldersongs_fg")
        }

        (fragment.activity as MainActivity).showSongMenu(musicModel, false) { action: Int ->

            when (action) {

                0 -> {

                    fragment.activity?.let {
                        // The dialog receives the whole folder list, not just the tapped song; it
                        // is skipped once the fragment is detached.
                        adapter.showPlaylistDialog(it, fragment.songs)
                    }

                }

                2 -> {

                    adapter.removeSong(position)

                }

                3 -> {

                    fragment.findNavController().navigateUp()

                    // The short delay lets navigateUp take effect before the refresh is posted, so
                    // the screen being returned to is the one that observes the new value.
                    CoroutineScope(Dispatchers.IO).launch {
                        delay(100)
                        // The refresh value is set on the main thread, since observers of
                        // AppState.refreshEvent update UI.
                        withContext(Dispatchers.Main) {
                            AppState.refreshEvent.value = 5
                        }
                    }

                }

                4 -> {

                    adapter.listener.onLongClick()

                }

            }

        }

    }

    override fun onLongClick() {

        fragment.activity?.let {
            (it as MainActivity).logFirebaseEvent("btn_first_long_clicked_foldersongs_fg")
        }

        fragment.findNavController().navigate(
            R.id.longPressedFragment,
            null
        )

    }

    override fun onPlayClick(musicModel: SongModel, position: Int) {

        // The tapped position is stored under the key "postion"; readers must use this exact
        // spelling.
        fragment.savevalue.putInt(
            "postion",
            position
        )

        (fragment.activity as MainActivity)
            .playSelectedSong(
                musicModel,
                fragment.songs
            ) { isLongPress: Boolean ->

                if (isLongPress) {

                    adapter.listener.onLongClick()

                }

            }

    }

}
