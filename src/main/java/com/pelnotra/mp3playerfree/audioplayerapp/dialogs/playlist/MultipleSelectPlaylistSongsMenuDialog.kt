/*
 * Bottom sheet of actions for several songs picked from a playlist: queue them, add them to
 * another playlist, delete them, remove them from this playlist, or share them. onCreateView
 * inflates the layout and fills the binding. onViewCreated then expands the sheet, reads the song
 * list and playlist from the arguments, and wires one click handler per button. The handlers share
 * the songs and playlist fields and the activity-scoped LibraryViewModel, whose selection and
 * songsAdapter most of them clear afterwards. onCreateView must run before onViewCreated, which
 * reads the binding with !!. onDestroyView nulls it again.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.dialogs.playlist

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBindings
import common.BundleUtils
import base.BaseDialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButton
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.dialogs.DeleteDialog
import com.pelnotra.mp3playerfree.audioplayerapp.helper.FormatHelper
import com.pelnotra.mp3playerfree.audioplayerapp.helper.ReloadType
import com.pelnotra.mp3playerfree.audioplayerapp.helper.findMainNavController
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song
import com.pelnotra.mp3playerfree.audioplayerapp.room.PlaylistWithSongs
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity
import com.pelnotra.mp3playerfree.audioplayerapp.ui.library.LibraryViewModel
import com.pelnotra.mp3playerfree.audioplayerapp.ui.playlist.PlaylistDetailsFragment
import databinding.RateUsDialogBinding
import ic.click
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import util.toSongEntities
import jk.findNavControllerOrNull
import pc.PlayerManager
import snackbar.CustomSnackbar

/**
 * Show options for multiple selected playlist song
 */
@SuppressLint("UnsafeOptInUsageError")
class MultipleSelectPlaylistSongsMenuDialog : BaseDialogFragment() {

    /**
     * Holds a value only after onCreateView has found every required child view. It is cleared in
     * onDestroyView so the fragment does not keep destroyed views.
     */
    private var binding: RateUsDialogBinding? = null

    /**
     * Filled from the "extra_songs" argument. When that argument is absent it stays null, and the
     * queue, delete and share handlers skip their song work through ?.let.
     */
    private var songs: ArrayList<Song>? = null
    /**
     * Read from "extra_playlist" and used only by the remove handler, which throws if it is null.
     */
    private var playlist: PlaylistWithSongs? = null

    /**
     * activityViewModels gives the instance owned by the host activity, so clearSelection and
     * songsAdapter changes made here reach the screen that opened this dialog.
     */
    private val viewModel: LibraryViewModel by activityViewModels()

    /**
     * Second name for viewModel; both refer to the same object.
     */
    private val libraryViewModel: LibraryViewModel get() = viewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment attaches the returned root itself.
        val view = inflater.inflate(R.layout.dialog_multiple_select_playlist_songs_menu_dialog, container, false)
        // Bind every required child view; the id of the first missing one is reported
        var missingId = R.id.btnAddToPlaylist
        // Each level moves missingId to the next id before looking it up. If the lookup fails, the
        // exception names that view. For example, if btnDeleteSong is absent, missingId already
        // equals R.id.btnDeleteSong when control falls out of the nesting.
        val btnAddToPlaylist = ViewBindings.findChildViewById<MaterialButton>(view, R.id.btnAddToPlaylist)
        if (btnAddToPlaylist != null) {
            missingId = R.id.btnAddToQueue
            val btnAddToQueue = ViewBindings.findChildViewById<MaterialButton>(view, R.id.btnAddToQueue)
            if (btnAddToQueue != null) {
                missingId = R.id.btnDeleteSong
                val btnDeleteSong = ViewBindings.findChildViewById<MaterialButton>(view, R.id.btnDeleteSong)
                if (btnDeleteSong != null) {
                    missingId = R.id.btnRemoveFromPlaylist
                    val btnRemoveFromPlaylist = ViewBindings.findChildViewById<MaterialButton>(view, R.id.btnRemoveFromPlaylist)
                    if (btnRemoveFromPlaylist != null) {
                        missingId = R.id.btnShare
                        val btnShare = ViewBindings.findChildViewById<MaterialButton>(view, R.id.btnShare)
                        if (btnShare != null) {
                            missingId = R.id.view2
                            val view2 = ViewBindings.findChildViewById<View>(view, R.id.view2)
                            if (view2 != null) {
                                // The root must be a ConstraintLayout, or this cast throws
                                // ClassCastException.
                                return RateUsDialogBinding(
                                    view as ConstraintLayout,
                                    btnAddToPlaylist,
                                    btnAddToQueue,
                                    btnDeleteSong,
                                    btnRemoveFromPlaylist,
                                    btnShare,
                                    view2
                                ).also {
                                    binding = it
                                }.root
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // Runs on every dismissal, whichever button or gesture closed the sheet.
        MainActivity.instance.onDialogDismissed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (view.parent as View).apply {
            // view.parent is the sheet container. BottomSheetBehavior.from throws
            // IllegalArgumentException if that view's layout params carry no BottomSheetBehavior.
            val bottomSheetBehavior = BottomSheetBehavior.from(this)
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            bottomSheetBehavior.peekHeight = BottomSheetBehavior.PEEK_HEIGHT_AUTO
            bottomSheetBehavior.isDraggable = true
        }

        // The keys must match the ones the opening screen used, or both fields stay null.
        songs = arguments?.getParcelableArrayList("extra_songs")
        playlist = arguments?.getParcelable("extra_playlist")

        // If the host is not MainActivity, this returns before any listener is set, so every
        // button does nothing.
        val activity: MainActivity = activity as? MainActivity ?: return

        val binding = this.binding!!

        // The dialog is closed first. The rest of the handler keeps working through the captured
        // activity and view model.
        binding.btnAddToQueue.click("multi playlist song dialog add queue btn") {

            findNavControllerOrNull()?.navigateUp()

            // Both branches run the same body: at once when the player is ready, otherwise later
            // through doOnPlayerReady.
            if (PlayerManager.isPlayerReady()) {

                songs?.let { songs ->

                    if (PlayerManager.isValidSongList(songs)) {

                        CustomSnackbar(activity).apply {
                            update()
                            // One song picks the singular text and any other size picks the
                            // plural, so 3 songs give songs_added_to_playing_queue.
                            message = if (songs.size == 1) {
                                activity.resources.getString(R.string.song_added_to_playing_queue)
                            } else {
                                activity.resources.getString(R.string.songs_added_to_playing_queue)
                            }
                            update()
                            applyStyle()
                            textSize = 8f
                            gravity = 4
                            duration = 0
                            applyLayout()
                            val actionLabel = activity.getString(R.string.view)
                            // Opens the current queue dialog pointed at the last queue index. A
                            // 5-song queue gives 4, and an empty queue gives -1.
                            actionListener = {
                                val bundle = BundleUtils.createBundle("multiple selection menu dialog add queue view")
                                bundle.putInt("indicator_position", PlayerManager.getPlayingQueue().size - 1)
                                activity.findMainNavController().navigate(R.id.currentQueueDialog, bundle)
                            }
                            actionText = actionLabel
                            show()
                        }
                    }

                    // This cleanup runs whenever songs is non-null, even when isValidSongList is
                    // false and no snackbar appears.
                    libraryViewModel.clearSelection()

                    PlaylistDetailsFragment.instance.refreshPlaylists()

                    // The adapter is notified before the reference is dropped so it redraws
                    // without the selection.
                    libraryViewModel.songsAdapter?.notifyDataSetChanged()
                    libraryViewModel.songsAdapter = null
                }
            } else {
                // Add the songs once the player is ready
                MainActivity.instance.doOnPlayerReady {

                    // This runs later, so it relies on the captured activity rather than on the
                    // dialog still being shown.
                    songs?.let { songs ->

                        if (PlayerManager.isValidSongList(songs)) {

                            CustomSnackbar(activity).apply {
                                update()
                                message = if (songs.size == 1) {
                                    activity.resources.getString(R.string.song_added_to_playing_queue)
                                } else {
                                    activity.resources.getString(R.string.songs_added_to_playing_queue)
                                }
                                update()
                                applyStyle()
                                textSize = 8f
                                gravity = 4
                                duration = 0
                                applyLayout()
                                val actionLabel = activity.getString(R.string.view)
                                actionListener = {
                                    val bundle = BundleUtils.createBundle("multiple selection menu dialog add queue view")
                                    bundle.putInt("indicator_position", PlayerManager.getPlayingQueue().size - 1)
                                    activity.findMainNavController().navigate(R.id.currentQueueDialog, bundle)
                                }
                                actionText = actionLabel
                                show()
                            }
                        }

                        libraryViewModel.clearSelection()

                        PlaylistDetailsFragment.instance.refreshPlaylists()

                        libraryViewModel.songsAdapter?.notifyDataSetChanged()
                        libraryViewModel.songsAdapter = null
                    }
                }
            }
        }

        binding.btnAddToPlaylist.click("multi playlist song dialog add playlist btn") {

            // The coroutine starts on IO but moves straight to Main, so all of its body runs on
            // the main thread.
            lifecycleScope.launch(Dispatchers.IO) {
                withContext(Dispatchers.Main) {

                    findNavControllerOrNull()?.navigateUp()

                    val bundle = Bundle().apply {
                        // The same list and key are passed on, so the next dialog reads
                        // "extra_songs" as this one did.
                        putParcelableArrayList("extra_songs", songs)
                    }

                    // Navigation goes through the controller found from this dialog, after it has
                    // already navigated up.
                    findNavControllerOrNull()
                        ?.navigate(R.id.addToPlaylistDialog, bundle)

                }
            }

        }

        binding.btnDeleteSong.click("multi playlist song dialog delete btn") {

            findNavControllerOrNull()?.navigateUp()

            val bundle = Bundle().apply {
                putParcelableArrayList("extra_songs", songs)
                putString("delete_type", "delete_songs")
            }

            // DeleteDialog is built directly and shown with the activity's fragment manager. When
            // songs is null nothing is shown.
            songs?.let { DeleteDialog("delete_songs", it) }
                ?.show(activity.supportFragmentManager, "delete_dialog")

        }

        binding.btnRemoveFromPlaylist.click("multi playlist song dialog remove btn") {

            // toSongEntities turns the selected songs into entities of this playlist. Either !!
            // throws NullPointerException if songs or playlist is missing. The callback reloads
            // the playlists, and the cleanup lines below do not wait for it.
            libraryViewModel.removeSongs(songs?.run {
                playlist?.playlistEntity!!.toSongEntities(this)
            }!!) {
                libraryViewModel.reload(ReloadType.Playlists)
            }

            libraryViewModel.clearSelection()

            PlaylistDetailsFragment.instance.refreshPlaylists()

            libraryViewModel.songsAdapter?.notifyDataSetChanged()
            libraryViewModel.songsAdapter = null

            MainActivity.instance.updateNowPlaying(null)

            // Unlike the queue, playlist and delete handlers, this one closes the dialog only
            // after its work.
            findNavControllerOrNull()?.navigateUp()
        }

        binding.btnShare.click("multi playlist song dialog share btn") {

            // createChooser wraps the share intent from FormatHelper with a null title, so the
            // system picks the chooser heading.
            activity.startActivity(
                Intent.createChooser(
                    songs?.let { FormatHelper.createShareIntent(activity, it) },
                    null
                )
            )

            // Selection and adapter cleanup happen right after the chooser starts, not after the
            // user picks a target.
            libraryViewModel.clearSelection()

            PlaylistDetailsFragment.instance.refreshPlaylists()

            libraryViewModel.songsAdapter?.notifyDataSetChanged()
            libraryViewModel.songsAdapter = null

            // findNavController throws IllegalStateException when no NavController is found,
            // whereas the other handlers use the null-returning lookup.
            findNavController().navigateUp()
        }

    }


}
