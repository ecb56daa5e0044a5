/*
 * Fills the bottom sheet's list with playlists and makes a tap on one add the given song to that
 * playlist. It switches to the main thread, attaches a fresh ItemAdapter, then observes the
 * database's playlist LiveData tied to the fragment's view lifecycle, so the list keeps updating
 * while that view exists.
 */
package app.ui.handlers

import app.adapters.ItemAdapter
import com.mp.musicplayer.room.MusicDatabase
import com.mp.musicplayer.ui.fragments.MusicPlayingFragment
import ads.core.BottomSheetBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.SongModel
import app.dialogs.ListForwardObserver

/**
 * Loads all playlists into the bottom sheet's RecyclerView using a new ItemAdapter.
 */
suspend fun loadAllPlaylists(
    binding: BottomSheetBinding,
    fragment: MusicPlayingFragment,
    bottomSheet: com.google.android.material.bottomsheet.BottomSheetDialog,
    song: SongModel
) = withContext(Dispatchers.Main) {

    // Create adapter with selection callback
    val adapter = ItemAdapter { selectedPlaylistId ->
        CoroutineScope(Dispatchers.IO).launch {
            // The add runs in a new IO scope that is not tied to the sheet or fragment, so
            // dismissing the sheet on the next line does not cancel it.
            MusicAddToPlaylistAction(fragment, song, selectedPlaylistId)()
        }
        bottomSheet.dismiss()
    }

    binding.recyclerView.adapter = adapter

    // Observe playlist LiveData
    val db = MusicDatabase.getInstance(fragment.requireContext())
    db.playlistDao().observeAll().observe(fragment.viewLifecycleOwner, ListForwardObserver(adapter, 2))
}
