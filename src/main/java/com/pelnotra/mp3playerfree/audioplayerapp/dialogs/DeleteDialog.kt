/*
 * A bottom-sheet confirmation dialog that deletes a list of songs, the songs of an album or
 * artist, or a set of playlists, chosen by a mode string given to the constructor together with
 * the data. onViewCreated copies the constructor values into working fields, fills the title and
 * text for that mode, wires the two buttons and registers a launcher for the system delete prompt.
 * For song-based modes on Android 11 and later, the delete button hands a MediaStore delete
 * request to that launcher, and the result callback then updates the play queue, the database and
 * the visible lists. On earlier versions the button does this directly and removes the files
 * through FormatHelper. Playlist mode works only on the playlist tables through LibraryViewModel,
 * and any dismissal reports back to MainActivity.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.dialogs

import android.app.PendingIntent
import android.content.ContentUris
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import base.BaseDialogFragment
import ic.onClick
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.helper.FormatHelper
import com.pelnotra.mp3playerfree.audioplayerapp.helper.ReloadType
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song
import com.pelnotra.mp3playerfree.audioplayerapp.room.entity.PlaylistEntity
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity
import com.pelnotra.mp3playerfree.audioplayerapp.ui.home.HomeFragment
import com.pelnotra.mp3playerfree.audioplayerapp.ui.library.LibraryViewModel
import com.pelnotra.mp3playerfree.audioplayerapp.ui.playlist.PlaylistDetailsFragment
import pc.PlayerManager
import databinding.ConfirmLanguageBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import snackbar.CustomSnackbar

/**
 * The recognised modes are "delete_songs", "delete_album", "delete_artist" and "delete_playlist".
 * Any other value gets no title or text and takes the song-deleting path on the delete button.
 * These values live only in the constructor and are not written to the arguments bundle.
 */
class DeleteDialog(
    private val deleteType: String = "delete_songs",
    private val dataSet: List<Song> = arrayListOf(),
    private val playlists: List<PlaylistEntity>? = null
) : BaseDialogFragment() {

    /**
     * Working copies filled from the constructor in onViewCreated. Both the delete button handler
     * and the launcher callback read them, so they must be set before either can run.
     */
    private var songsToDelete: List<Song> = arrayListOf()
    private var dialogType: String = "delete_songs"
    private var playlistSet: List<PlaylistEntity>? = null
    /**
     * Non-null only between onCreateView and onDestroyView. Each binding!! use depends on running
     * inside that window.
     */
    private var binding: ConfirmLanguageBinding? = null
    /**
     * Assigned at the end of onViewCreated. The delete handler reads it only when clicked, and a
     * click can come only after onViewCreated has returned.
     */
    private lateinit var deleteResultLauncher: ActivityResultLauncher<IntentSenderRequest>
    /**
     * Scoped to the activity, so isSongsFilteredList, currentFragment and filteredSongsAdapter are
     * the same state the other screens see and change.
     */
    private val viewModel: LibraryViewModel by activityViewModels()

    /**
     * Picks the message from the constructor's deleteType. In song mode it uses the singular text
     * only for exactly one song: one song gives the track message, three songs or none give the
     * tracks message. Nothing is shown when the fragment's activity is not MainActivity, including
     * when it is null.
     */
    fun showResultSnackbar() {
        val activity = activity
        if (activity is MainActivity) {
            val msg = when (deleteType) {
                "delete_playlist" -> activity.resources.getString(R.string.playlist_deleted_successfully)
                "delete_songs" -> if (dataSet.size == 1) activity.resources.getString(R.string.track_deleted_successfully) else activity.resources.getString(R.string.tracks_deleted_successfully)
                "delete_album" -> activity.resources.getString(R.string.album_deleted_successfully)
                "delete_artist" -> activity.resources.getString(R.string.artist_deleted_successfully)
                else -> activity.resources.getString(R.string.deleted_successfully)
            }
            CustomSnackbar(activity).apply {
                text = msg
                setupView()
                setupStyle()
                duration = 0
                show()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates R.layout.dialog_delete and binds it with ConfirmLanguageBinding. That layout
        // must contain every view the binding expects, including tvDeleteTitle, tvDescription,
        // btnCancel and btnDelete.
        binding = ConfirmLanguageBinding.bind(inflater.inflate(R.layout.dialog_delete, container, false))
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped so the destroyed view hierarchy is not held past the view's lifetime.
        binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        logDebug("Dialog dismiss called")
        // Runs on every dismissal: cancel, a finished delete, the user refusing the system prompt,
        // and the early dismissal of a re-created dialog.
        MainActivity.getInstance().onDeleteDialogDismissed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Re-created by the system (after rotation or process death), the dialog has lost the
        // constructor values it was built with, so it closes instead of acting on an empty set.
        if (savedInstanceState != null) return dismiss()
        (view.parent as View).let {
            // BottomSheetBehavior.from needs the parent view to carry a BottomSheetBehavior in its
            // layout params. Setting it to expanded shows the whole dialog at once instead of a
            // peeking sheet.
            BottomSheetBehavior.from(it).apply {
                state = BottomSheetBehavior.STATE_EXPANDED
                isDraggable = true
            }
        }
        songsToDelete = dataSet
        dialogType = deleteType
        arguments?.getParcelableArrayList<PlaylistEntity>("extra_playlists")
        // Stays null when no playlists were passed. The playlist-mode code below dereferences it
        // with !!, so playlist mode must be built with a list.
        playlistSet = playlists
        activity?.let { fragmentActivity ->
            if (fragmentActivity is MainActivity) {
                binding!!.apply {
                    // Update UI elements based on mode
                    val type = dialogType
                    val tvDeleteTitle = this.tvDeleteTitle
                    val tvDescription = this.tvDescription
                    // An unrecognised mode matches no branch and keeps whatever text the layout
                    // declares.
                    when (type) {
                        "delete_playlist" -> {
                            tvDeleteTitle.text =
                                "${requireActivity().resources.getString(R.string.delete)} ${requireActivity().resources.getString(
                                    R.string.playlist
                                )}"
                            // With one playlist, its name is formatted into the resource text.
                            // With several, the count is formatted instead, so three playlists put
                            // 3 into the text. With an empty list neither branch runs and the
                            // description is left unchanged.
                            if (playlistSet?.size == 1) {
                                val temp =
                                    requireActivity().getString(R.string.are_you_sure_you_want_to_delete_this_playlist)
                                val localData =
                                    String.format(temp, playlistSet?.get(0)?.playlistName)
                                // The formatted string is parsed as HTML so markup in the resource
                                // is rendered. FROM_HTML_MODE_LEGACY exists only from Android N,
                                // so older versions use the single-argument form.
                                tvDescription.text =
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(
                                        localData,
                                        Html.FROM_HTML_MODE_LEGACY
                                    ) else
                                        Html.fromHtml(localData)
                            } else if (playlistSet?.size!! > 1) {
                                val temp =
                                    requireActivity().getString(R.string.are_you_sure_you_want_to_delete_these_playlist)
                                val localData = String.format(temp, playlistSet?.size)
                                tvDescription.text =
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Html.fromHtml(
                                        localData,
                                        Html.FROM_HTML_MODE_LEGACY
                                    ) else
                                        Html.fromHtml(localData)
                            }
                        }

                        "delete_songs" -> {
                            // Singular title only when exactly one song is passed. An empty list
                            // gets the plural title.
                            tvDeleteTitle.text = if (songsToDelete.size == 1) {
                                "${
                                    requireActivity().resources.getString(R.string.delete)
                                } ${requireActivity().resources.getString(R.string.song)}"
                            } else {
                                "${
                                    requireActivity().resources.getString(R.string.delete)
                                } ${
                                    requireActivity().resources.getString(
                                        R.string.songs
                                    )
                                }"
                            }
                            if (songsToDelete.size == 1) {
                                tvDescription.text =
                                    requireActivity().resources.getString(R.string.are_you_sure_you_want_to_delete_this_song)
                            } else {
                                tvDescription.text =
                                    requireActivity().resources.getString(R.string.are_you_sure_you_want_to_delete_these_songs)
                            }
                        }

                        "delete_album" -> {
                            tvDeleteTitle.text =
                                "${requireActivity().resources.getString(R.string.delete)} ${requireActivity().resources.getString(
                                    R.string.album
                                )}"
                            tvDescription.text =
                                requireActivity().resources.getString(R.string.are_you_sure_you_want_to_delete_this_album)
                        }

                        "delete_artist" -> {
                            tvDeleteTitle.text =
                                "${requireActivity().resources.getString(R.string.delete)} ${requireActivity().resources.getString(
                                    R.string.artist
                                )}"
                            tvDescription.text =
                                requireActivity().resources.getString(R.string.are_you_sure_you_want_to_delete_this_artist)
                        }
                    }
                }
            }
        }
        // Buttons are wired only when hosted by MainActivity. Under any other activity, neither
        // button has the handlers set here.
        activity?.let { fragmentActivity ->
            if (fragmentActivity is MainActivity) {
                binding!!.apply {
                    // Cancel changes no data. It only closes the dialog, which still triggers the
                    // onDismiss notification.
                    onClick(btnCancel, "delete dialog cancel btn") {
                        dismiss()
                    }
                    onClick(btnDelete, "delete dialog delete btn") {
                        // Album and artist modes go through the same song path as song mode, using
                        // the songs passed in dataSet.
                        if (dialogType != "delete_playlist") {
                            // From Android 11 on the system has to confirm the deletion
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                val contentResolver = fragmentActivity.contentResolver
                                // Each song id is appended to the external audio collection URI,
                                // so an id of 42 becomes that collection URI ending in /42.
                                val uriList = songsToDelete.map { song ->
                                    ContentUris.withAppendedId(
                                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                        song.id
                                    )
                                }
                                // The returned PendingIntent opens the system confirmation screen.
                                // Nothing is removed until the user approves, and the outcome
                                // arrives in the deleteResultLauncher callback.
                                val deleteRequest: PendingIntent =
                                    MediaStore.createDeleteRequest(contentResolver, uriList)

                                logDebug("deleteSongsFromSongsTable called ${songsToDelete.size}")
                                // The dialog stays open here; the launcher callback is what
                                // finally dismisses it.
                                deleteResultLauncher.launch(
                                    IntentSenderRequest.Builder(deleteRequest.intentSender).build()
                                )
                            } else {
                                // Drop the songs from the play queue before deleting them
                                PlayerManager.removeSongsFromQueue(songsToDelete)
                                // If the deleted song is the currently playing song, play the next song
                                if (songsToDelete.size == 1) {
                                    // The current track is compared only when a single song is
                                    // deleted. With several songs, no skip to the next track is
                                    // tried here.
                                    val songToDeleted = songsToDelete[0]
                                    if (PlayerManager.isSameSong(songToDeleted)) {
                                        PlayerManager.nextSong()
                                    }
                                }
                                // Removes the songs' database rows. The completion callback
                                // refreshes MainActivity only in song mode.
                                viewModel.deleteSongsFromSongsTable(songsToDelete) {

                                    if (dialogType == "delete_songs") {
                                        MainActivity.getInstance()
                                            .refreshAfterDelete(dialogType)
                                    }
                                }
                                // Storage removal runs in a coroutine on the main dispatcher. Its
                                // completion callback does the screen refresh, dismissal and
                                // snackbar for this pre-Android 11 path.
                                lifecycleScope.launch(Dispatchers.Main) {
                                    FormatHelper.deleteSongsFromStorage(fragmentActivity, songsToDelete){
                                        // When a filtered song list is showing, the screen named
                                        // by currentFragment reloads its songs. Then the receiver
                                        // is unregistered and the shared adapter is notified and
                                        // cleared. The same block recurs in the playlist branch
                                        // and in both launcher outcomes.
                                        if (viewModel.isSongsFilteredList) {
                                            if (viewModel.currentFragment == "playlist_songs") {
                                                PlaylistDetailsFragment.getInstance()
                                                    .refreshPlaylistSongs()
                                            } else HomeFragment.getInstance().refreshSongList()
                                            viewModel.unregisterReceiver()
                                            viewModel.filteredSongsAdapter?.notifyDataSetChanged()
                                            viewModel.filteredSongsAdapter = null
                                        }
                                        if (dialogType == "delete_songs") {
                                            MainActivity.getInstance()
                                                .refreshAfterDelete("delete_songs")
                                        }
                                        // Qualified with this@DeleteDialog because the surrounding
                                        // binding.apply makes the binding the implicit receiver
                                        // inside this lambda.
                                        this@DeleteDialog.logDebug("reloadTabs called")
                                        viewModel.reloadViewPager()
                                        // A null argument is passed after the mode-specific
                                        // refresh above, so MainActivity is asked to refresh twice
                                        // in song mode.
                                        MainActivity.getInstance().refreshAfterDelete(null)
                                        this@DeleteDialog.dismiss()
                                        showResultSnackbar()
                                    }
                                }
                                // For album and artist modes, the dialog closes as soon as the
                                // deletion has started, without waiting for the storage callback.
                                when (dialogType) {
                                    "delete_playlist" -> {
                                        dismiss()
                                        MainActivity.getInstance()
                                            .refreshAfterDelete("delete_playlist")
                                    }

                                    "delete_album" -> {
                                        dismiss()
                                        MainActivity.getInstance()
                                            .refreshAfterDelete("delete_album")
                                    }

                                    "delete_artist" -> {
                                        dismiss()
                                        MainActivity.getInstance()
                                            .refreshAfterDelete("delete_artist")
                                    }
                                }
                            }
                        }
                        /*Delete PLAYLIST DIALOG*/
                        else {
                            // Removes the playlist rows, then the song rows linked to them by
                            // foreign key, then reloads only the playlists tab. It needs
                            // playlistSet to be non-null.
                            viewModel.deletePlaylistFromPlaylistTable(playlist = playlistSet!!)
                            viewModel.deleteSongsFromPlaylistTableByForeignKey(playlists = playlistSet!!)
                            viewModel.reloadViewPager(ReloadType.Playlists)
                            if (viewModel.isSongsFilteredList) {
                                if (viewModel.currentFragment == "playlist_songs") {
                                    PlaylistDetailsFragment.getInstance()
                                        .refreshPlaylistSongs()
                                } else HomeFragment.getInstance().refreshSongList()
                                viewModel.unregisterReceiver()
                                viewModel.filteredSongsAdapter?.notifyDataSetChanged()
                                viewModel.filteredSongsAdapter = null
                            }
                            // Playlist deletion never uses MediaStore or the system prompt, so no
                            // Android version check is needed here.
                            MainActivity.getInstance()
                                .refreshAfterDelete("delete_playlist")
                            dismiss()
                        }
                    }
                }
            }
        }
        // registerForActivityResult must be called before the fragment reaches STARTED, which
        // onViewCreated satisfies. On approval, the system has already removed the files, so this
        // path updates the queue, database and screens but does not call FormatHelper.
        deleteResultLauncher =
            registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
                if (result.resultCode == android.app.Activity.RESULT_OK) {
                    // Drop the songs from the play queue before deleting them
                    PlayerManager.removeSongsFromQueue(songsToDelete)
                    // If the deleted song is the currently playing song, play the next song
                    if (songsToDelete.size == 1) {
                        val songToDeleted = songsToDelete[0]
                        if (PlayerManager.isSameSong(songToDeleted)) {
                            PlayerManager.nextSong()
                        }
                    }
                    // The success message is shown as soon as the user approves, before the
                    // database callback has run.
                    showResultSnackbar()
                    // Once the rows are gone, this refreshes MainActivity, reloads all tabs,
                    // refreshes any filtered list and closes the dialog.
                    viewModel.deleteSongsFromSongsTable(songsToDelete) {
                        if (dialogType == "delete_songs") {
                            MainActivity.getInstance().refreshAfterDelete("delete_songs")
                        }
                        logDebug("reloadTabs called")
                        viewModel.reloadViewPager()
                        MainActivity.getInstance().refreshAfterDelete(null)

                        if (viewModel.isSongsFilteredList) {
                            if (viewModel.currentFragment == "playlist_songs") {
                                PlaylistDetailsFragment.getInstance().refreshPlaylistSongs()
                            } else HomeFragment.getInstance().refreshSongList()
                            viewModel.unregisterReceiver()
                            viewModel.filteredSongsAdapter?.notifyDataSetChanged()
                            viewModel.filteredSongsAdapter = null
                        }
                        dismiss()
                    }

                    // Album and artist modes also close and refresh right away, without waiting
                    // for the database callback above.
                    when (dialogType) {
                        "delete_playlist" -> {
                            dismiss()
                            MainActivity.getInstance().refreshAfterDelete("delete_playlist")
                        }

                        "delete_album" -> {
                            dismiss()
                            MainActivity.getInstance().refreshAfterDelete("delete_album")
                        }

                        "delete_artist" -> {
                            dismiss()
                            MainActivity.getInstance().refreshAfterDelete("delete_artist")
                        }
                    }
                } else {
                    // The user refused or the prompt failed, so nothing was deleted. Any filtered
                    // list is still refreshed and its adapter released before the dialog closes.
                    if (viewModel.isSongsFilteredList) {
                        if (viewModel.currentFragment == "playlist_songs") {
                            PlaylistDetailsFragment.getInstance().refreshPlaylistSongs()
                        } else HomeFragment.getInstance().refreshSongList()
                        viewModel.unregisterReceiver()
                        viewModel.filteredSongsAdapter?.notifyDataSetChanged()
                        viewModel.filteredSongsAdapter = null
                    }
                    dismiss()
                }
            }
    }

}
