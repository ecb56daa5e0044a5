/*
 * Shows a bottom sheet that adds a list of songs, passed in under "extra_songs", to a playlist the
 * user picks, or hands the songs on to the create-playlist dialog. Playlists come from the
 * activity-scoped LibraryViewModel and are observed into an AddToPlaylistAdapter. The adapter
 * reports a pick back through PlaylistSelectionListener. The dialog then adds the songs, logs the
 * event on the screen named by sourceScreen, clears the shared selection and closes itself.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.dialogs

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import me.zhanghai.android.fastscroll.FastScrollerBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseDialogFragment
import ic.setOnClick
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.adapters.AddToPlaylistAdapter
import com.pelnotra.mp3playerfree.audioplayerapp.room.PlaylistWithSongs
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity
import com.pelnotra.mp3playerfree.audioplayerapp.ui.home.HomeFragment
import com.pelnotra.mp3playerfree.audioplayerapp.ui.library.LibraryViewModel
import com.pelnotra.mp3playerfree.audioplayerapp.ui.playlist.PlaylistDetailsFragment
import databinding.DialogArtistMenuBinding
import listeners.PlaylistCreateListener
import listeners.PlaylistSelectionListener
import jk.findNavController
import im.hide
import im.show

class AddToPlaylistDialog : BaseDialogFragment(DIMAmount = 0), PlaylistCreateListener,
    PlaylistSelectionListener {

    companion object {
        const val defaultIndex: Int = 0
    }

    /**
     * Set in onViewCreated and read by both click paths, so it must be filled before any click can
     * happen.
     */
    private lateinit var songsList: ArrayList<Song>
    /**
     * Nulled in onDestroyView so the dialog does not hold the view hierarchy after it is gone; the
     * !! uses are only valid between onCreateView and onDestroyView.
     */
    private var binding: DialogArtistMenuBinding? = null
    /**
     * Scoped to the activity, so the selection, sourceScreen and playlistAdapter seen here are the
     * ones other screens set.
     */
    private val libraryViewModel: LibraryViewModel by activityViewModels()
    private lateinit var addToPlaylistAdapter: AddToPlaylistAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogArtistMenuBinding.bind(inflater.inflate(R.layout.dialog_add_to_playlist, container, false))
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs for every way the sheet closes, whether by navigateUp or by swiping it away.
        MainActivity.Companion.getInstance().onDialogDismiss()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val parent = view.parent as View
        // Open the sheet fully expanded
        val behavior = BottomSheetBehavior.from(parent)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.peekHeight = -1
        // With skipCollapsed set, dragging down hides the sheet instead of stopping at a collapsed
        // height.
        behavior.skipCollapsed = true
        // Throws if the arguments are absent or lack the "extra_songs" key.
        songsList = arguments?.getParcelableArrayList<Song>("extra_songs")!!

        // Observing with viewLifecycleOwner stops delivery after onDestroyView, which keeps the
        // binding!! calls below from meeting null.
        libraryViewModel.playlists.observe(viewLifecycleOwner, Observer { playlist ->

            if (playlist.isNotEmpty()) {
                binding!!.rvAllPlaylist.show()
                (activity as? MainActivity)?.let { activity ->

                    val rvAllPlaylist = binding!!.rvAllPlaylist
                    FastScrollerBuilder(rvAllPlaylist).build()

                    // Every emission builds a new adapter and fast scroller, so the list always
                    // starts from a fresh adapter.
                    addToPlaylistAdapter = AddToPlaylistAdapter(activity, this, this, libraryViewModel)
                    rvAllPlaylist.layoutManager = LinearLayoutManager(activity)
                    rvAllPlaylist.adapter = addToPlaylistAdapter

                    // The emitted list is copied before the adapter's items are cleared and
                    // refilled.
                    val newList = playlist.toList()
                    addToPlaylistAdapter.items.clear()
                    addToPlaylistAdapter.items.addAll(newList)
                    addToPlaylistAdapter.notifyDataSetChanged()


                }
            } else {
                // On an empty list the recycler view is hidden and the adapter is left as it was.
                binding!!.rvAllPlaylist.hide()
            }

        })

        binding!!.ivBackArrow.setOnClick("add to playlist dialog back arrow btn") {
            findNavController()?.navigateUp()
        }

        binding!!.createPlaylistBtn.setOnClick("add to playlist dialog create new btn") {
            // Pops this dialog first, so the create dialog replaces it rather than stacking on top
            // of it.
            findNavController()?.navigateUp()
            val args = bundleOf("extra_songs" to songsList)
            findNavController()?.navigate(R.id.createPlaylistDialog, args)
        }

    }


    override fun onPlaylistClick(playlistWithSongs: PlaylistWithSongs, view: View) {

        (activity as? MainActivity)?.run {


            // The playlist is addressed by its name, and the callback runs once the songs have
            // been added.
            libraryViewModel.addSongsToPlaylist(this, playlistWithSongs.playlistEntity.playlistName, songsList) {
                val sourceScreenType = libraryViewModel.sourceScreen

                // A "playlist_songs" source logs on the details screen; any other value logs on
                // the home screen.
                if (sourceScreenType == "playlist_songs") {
                    PlaylistDetailsFragment.getInstance().logSongsAdded()
                } else {
                    HomeFragment.getInstance().logPlaylistCreated()
                }

                libraryViewModel.resetSelection()
                // Refreshes the adapter that showed the selection, then drops the reference so the
                // view model no longer keeps it.
                libraryViewModel.playlistAdapter?.notifyDataSetChanged()
                libraryViewModel.playlistAdapter = null

                findNavController()?.navigateUp()
            }
        }

    }

    override fun clearSelection() {
        libraryViewModel.resetSelection()
        libraryViewModel.playlistAdapter = null
    }

    /**
     * Left empty because creation goes through createPlaylistBtn instead.
     */
    override fun onCreatePlaylistClick() {}
}
