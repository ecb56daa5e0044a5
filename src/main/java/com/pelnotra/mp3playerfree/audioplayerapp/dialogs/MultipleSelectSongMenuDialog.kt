/*
 * Shows a bottom-sheet menu of actions for a batch of songs or playlists picked in the library:
 * add to the playing queue, add to a playlist, delete, or share. The items arrive as parcelable
 * lists in the fragment arguments and are read in onViewCreated, which also labels the delete
 * button from the library's selected tab and wires each button through the debounced click helper.
 * Each action first navigates up out of this dialog and then works on the stored lists. The queue
 * and share actions then clear the shared selection in LibraryViewModel and refresh its selection
 * adapter.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.dialogs

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import common.eventBundle
import base.BaseDialogFragment
import ic.clicksWithDebounce as clickWithDebounce
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.helper.FormatHelper
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.AnalyticsHolder
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity
import com.pelnotra.mp3playerfree.audioplayerapp.ui.library.LibraryViewModel
import databinding.DialogMultipleSelectSongMenuBinding
import pc.AnalyticsLogger
import com.pelnotra.mp3playerfree.audioplayerapp.ui.home.HomeFragment as AnalyticsManager
import pc.PlayerManager
import jk.findNavControllerOrNull
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song
import com.pelnotra.mp3playerfree.audioplayerapp.room.entity.PlaylistEntity
import snackbar.CustomSnackbar

@SuppressLint("UnsafeOptInUsageError")
class MultipleSelectSongMenuDialog : BaseDialogFragment() {
    /**
     * Set in onCreateView and released in onDestroyView, so it is non-null only while the view
     * exists; the !! reads in onViewCreated and in the click handlers depend on that window.
     */
    private var binding: DialogMultipleSelectSongMenuBinding? = null
    /**
     * Scoped to the activity, so the selection state and adapter it holds are shared with the
     * library screens rather than owned by this dialog.
     */
    private val viewModel: LibraryViewModel by activityViewModels()
    /**
     * Read from the extra_songs argument in onViewCreated and null if that argument is absent. In
     * that case the queue action and the songs-tab delete action do nothing.
     */
    var selectedSongs: ArrayList<Song>? = null
    /**
     * Read from extra_playlists. Used only when the library tab is playlist, where the delete
     * action dereferences it with !! and would throw if it were null.
     */
    var selectedPlaylists: ArrayList<PlaylistEntity>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogMultipleSelectSongMenuBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Reports every dismissal to AnalyticsLogger after the base class has handled it.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        AnalyticsLogger.instance().onDialogDismissed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The sheet behaviour is attached to the parent of this dialog's root view, which is the
        // container the bottom sheet behaviour is looked up from.
        val bottomSheet = view.parent as View
        BottomSheetBehavior.from(bottomSheet).apply {
            state = BottomSheetBehavior.STATE_EXPANDED
            peekHeight = BottomSheetBehavior.PEEK_HEIGHT_AUTO
            isDraggable = true
        }
        selectedSongs = arguments?.getParcelableArrayList("extra_songs")
        selectedPlaylists = arguments?.getParcelableArrayList("extra_playlists")

        (activity as? MainActivity)?.run {
            // Picks the plural label only for more than one playlist. For example, 2 selected
            // playlists give delete_playlists, while 1 or a null list gives delete_playlist. Any
            // other tab just shows the generic delete label.
            if (libraryViewModel.libSelectedTab == "playlist") {
                val text = if (selectedPlaylists != null && selectedPlaylists!!.size > 1)
                    R.string.delete_playlists
                else R.string.delete_playlist
                this@MultipleSelectSongMenuDialog.binding!!.btnDeleteSong.text = getString(text)
            } else {
                this@MultipleSelectSongMenuDialog.binding!!.btnDeleteSong.text = resources.getString(R.string.delete)
            }
        }
        (activity as? MainActivity)?.run {
            // The dialog is popped before the songs are queued, so the snackbar and the later
            // navigation are shown over the underlying screen.
            this@MultipleSelectSongMenuDialog.binding!!.btnAddToQueue.clickWithDebounce("multi song dialog add to queue btn") {
                findNavControllerOrNull()?.navigateUp()
                // When the player is ready, the songs are queued at once. Otherwise the same work
                // is handed to AnalyticsLogger.runAction instead of being run here.
                if (PlayerManager.isReady()) {
                    // Nothing happens if no songs were passed. The snackbar appears only when
                    // addToQueue reports success, but the selection is cleared in either case.
                    selectedSongs?.let { selectedSongs ->
                        if (PlayerManager.addToQueue(selectedSongs)) {
                            // Uses the singular message when exactly one song was selected and the
                            // plural message for any other count.
                            CustomSnackbar(this).apply {
                                refresh()
                                text = this@run.resources.getString(
                                    if (selectedSongs.size == 1) R.string.song_added_to_playing_queue
                                    else R.string.songs_added_to_playing_queue
                                )
                                refresh()
                                applyStyle()
                                cornerRadius = 8f
                                padding = 4
                                margin = 0
                                build()
                                val actionLabel = this@run.getString(R.string.view)
                                // The queue size is read when View is tapped, not when the
                                // snackbar is built. With 5 queued items, indicator_position is 4,
                                // the index of the last entry, which is passed to
                                // currentQueueDialog.
                                onActionClick = {
                                    val bundle = AnalyticsHolder.firebaseAnalytics.eventBundle(
                                        "multiple selection dialog add queue view"
                                    )
                                    bundle.putInt(
                                        "indicator_position",
                                        PlayerManager.getQueue().size - 1
                                    )
                                    androidx.navigation.Navigation.findNavController(this@run, R.id.fragmentContainerView).navigate(
                                        R.id.currentQueueDialog, bundle, null, null
                                    )
                                }
                                actionText = actionLabel
                                show()
                            }
                        }
                        // The adapter is notified before its reference is dropped. Nulling it
                        // first would leave the list still showing the old selection marks.
                        libraryViewModel.clearSelection()
                        AnalyticsManager.getInstance().onSelectionCleared()
                        libraryViewModel.selectionAdapter?.notifyDataSetChanged()
                        libraryViewModel.selectionAdapter = null
                    }
                } else {

                    // Repeats the ready-player branch inside the block given to runAction,
                    // including the snackbar and the clearing of the selection.
                    AnalyticsLogger.instance().runAction {
                        selectedSongs?.let { selectedSongs ->
                            if (PlayerManager.addToQueue(selectedSongs)) {
                                CustomSnackbar(this).apply {
                                    refresh()
                                    text = this@run.resources.getString(
                                        if (selectedSongs.size == 1) R.string.song_added_to_playing_queue
                                        else R.string.songs_added_to_playing_queue
                                    )
                                    refresh()
                                    applyStyle()
                                    cornerRadius = 8f
                                    padding = 4
                                    margin = 0
                                    build()
                                    val actionLabel = this@run.getString(R.string.view)
                                    onActionClick = {
                                        val bundle = AnalyticsHolder.firebaseAnalytics.eventBundle(
                                            "multiple selection dialog add queue view"
                                        )
                                        bundle.putInt(
                                            "indicator_position",
                                            PlayerManager.getQueue().size - 1
                                        )
                                        androidx.navigation.Navigation.findNavController(this@run, R.id.fragmentContainerView).navigate(
                                            R.id.currentQueueDialog,
                                            bundle,
                                            null,
                                            null
                                        )
                                    }
                                    actionText = actionLabel
                                    show()
                                }
                            }
                            libraryViewModel.clearSelection()
                            AnalyticsManager.getInstance().onSelectionCleared()
                            libraryViewModel.selectionAdapter?.notifyDataSetChanged()
                            libraryViewModel.selectionAdapter = null

                        }
                    }
                }
            }
            this@MultipleSelectSongMenuDialog.binding!!.btnAddToPlaylist.clickWithDebounce(
                "multi song dialog add to playlist btn"
            ) {
                // Pops this dialog and opens addToPlaylistDialog with the same song list under
                // extra_songs. The selection is left as it is here.
                findNavControllerOrNull()?.navigateUp()
                val bundle = Bundle().apply {
                    putParcelableArrayList("extra_songs", selectedSongs)
                }
                findNavControllerOrNull()?.navigate(R.id.addToPlaylistDialog, bundle)
            }
            this@MultipleSelectSongMenuDialog.binding!!.btnDeleteSong.clickWithDebounce("multi song dialog delete btn") {
                findNavControllerOrNull()?.navigateUp()
                // Deletion is delegated to a DeleteDialog shown through the activity's fragment
                // manager, because this dialog has just been popped.
                var showDeleteDialog: DeleteDialog? = null
                Bundle().apply {
                    // In the playlist tab, the DeleteDialog gets an empty song list and a copy of
                    // the selected playlists, so later changes to selectedPlaylists do not reach
                    // it.
                    if (libraryViewModel.libSelectedTab == "playlist") {
                        putParcelableArrayList(
                            "extra_playlists",
                            ArrayList(selectedPlaylists!!)
                        )
                        putString("delete_type", "delete_playlist")
                        showDeleteDialog = DeleteDialog(
                            "delete_playlist",
                            ArrayList<Song>(),
                            ArrayList(selectedPlaylists!!)
                        )
                        showDeleteDialog?.show(
                            this@run.supportFragmentManager,
                            "delete_dialog"
                        )
                    } else {
                        putParcelableArrayList(
                            "extra_songs",
                            selectedSongs
                        )
                        putString("delete_type", "delete_songs")
                        // In other tabs, no DeleteDialog is created when selectedSongs is null,
                        // and the safe call on show then skips showing it.
                        showDeleteDialog = selectedSongs?.let { DeleteDialog("delete_songs", it) }
                        showDeleteDialog?.show(
                            this@run.supportFragmentManager,
                            "delete_dialog"
                        )
                    }
                }
            }
            this@MultipleSelectSongMenuDialog.binding!!.btnShare.clickWithDebounce(
                "multi song dialog share btn",
            ) {
                // Opens the system chooser for a share intent built by FormatHelper from the
                // selected songs. After that, the selection is cleared in the same order as in the
                // queue action.
                startActivity(Intent.createChooser(selectedSongs?.let { selectedSongs ->
                    FormatHelper.createShareIntent(this, selectedSongs
                    )
                }, null))
                libraryViewModel.clearSelection()
                AnalyticsManager.getInstance().onSelectionCleared()
                libraryViewModel.selectionAdapter?.notifyDataSetChanged()
                libraryViewModel.selectionAdapter = null
                // Unlike the other actions, this one leaves the dialog last, after the chooser has
                // been started and the selection cleared.
                findNavController().navigateUp()

            }
        }
    }

    /**
     * Exposes the activity-scoped view model under a public name. It returns the same instance as
     * the viewModel property.
     */
    val libraryViewModel: LibraryViewModel
        get() = viewModel

    companion object {
        @JvmField
        val defaultIndex = 0
    }

}
