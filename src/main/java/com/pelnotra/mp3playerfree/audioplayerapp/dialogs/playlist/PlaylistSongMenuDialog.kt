/*
 * Shows a bottom-sheet menu for one song inside a playlist and carries out the chosen action:
 * info, favorite toggle, play next, add to queue, add to another playlist, go to album or artist,
 * delete, remove from playlist, set as ringtone or share. The song and playlist arrive as
 * parcelables in the fragment arguments and are read in onViewCreated, which also wires every
 * button. The fragment registers itself as a playback-event listener when its view is created and
 * unregisters when the view is destroyed, so between those points favorite-change and
 * service-connect callbacks refresh the heart icon. Favorite reads and writes go through the
 * activity-scoped LibraryViewModel on the IO dispatcher, and UI updates switch back to Main.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.dialogs.playlist

import android.content.ContentUris
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.dialogs.DeleteDialog
import com.pelnotra.mp3playerfree.audioplayerapp.helper.FormatHelper
import com.pelnotra.mp3playerfree.audioplayerapp.helper.ReloadType
import com.pelnotra.mp3playerfree.audioplayerapp.helper.findMainNavController
import jk.findNavControllerSafely
import com.pelnotra.mp3playerfree.audioplayerapp.helper.setAsRingtone
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song
import com.pelnotra.mp3playerfree.audioplayerapp.room.PlaylistWithSongs
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity
import com.pelnotra.mp3playerfree.audioplayerapp.ui.library.LibraryViewModel
import databinding.DialogPlaylistSongMenuBinding
import kotlinx.coroutines.Dispatchers
import pc.AnalyticsLogger
import pc.PlayerManager
import util.CollectionUtils
import base.BaseDialogFragment
import listeners.PlaybackListener as SongMenuCallbacks
import common.BundleUtils
import snackbar.CustomSnackbar
import ic.ClickHelper
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Serves both as the dialog and as its own event listener; most callbacks below are left empty
 * because this menu reacts only to favorite changes and service connection.
 */
class PlaylistSongMenuDialog : BaseDialogFragment(), SongMenuCallbacks {
    /**
     * Non-null only between onCreateView and onDestroyView; every binding!! below relies on
     * running inside that window, including the Main-thread step in updateIsFavorite that runs
     * after an IO query.
     */
    private var binding: DialogPlaylistSongMenuBinding? = null
    /**
     * Scoped to the activity, so this menu shares one LibraryViewModel instance with the library
     * screens; the getter below defers creation until first use.
     */
    private val viewModelDelegate: kotlin.Lazy<LibraryViewModel> = activityViewModels()
    private val libraryViewModel get() = viewModelDelegate.value
    /**
     * Filled from the arguments in onViewCreated under "extra_songs" and "extra_playlist"; both
     * stay null if the caller left a key out.
     */
    private var song: Song? = null
    private var playlist: PlaylistWithSongs? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogPlaylistSongMenuBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the view hierarchy is not held after it is gone; a binding!! access after
        // this point would throw.
        binding = null
        // Pairs with the registration in onViewCreated, so a fragment without a view is no longer
        // called back.
        AnalyticsLogger.getInstance().removeMusicServiceEventListener(this@PlaylistSongMenuDialog)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Reported on every dismissal, whether an action closed the menu with navigateUp or the
        // user swiped it away.
        AnalyticsLogger.getInstance().onMenuDismissed()
    }

    override fun onServiceConnected() {
        // Re-reads favorite state when the service connects so the icon matches stored data.
        updateIsFavorite()

    }

    override fun onStart() {
        super.onStart()
        // Refreshes only when the fragment reports itself visible; onViewCreated already performs
        // the first refresh.
        if (isVisible)
            updateIsFavorite()
    }

    override fun onFavoriteStateChanged() {
        updateIsFavorite()
    }


    override fun onRepeatModeChanged() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered before any async work so that favorite changes during the dialog's life reach
        // onFavoriteStateChanged.
        AnalyticsLogger.getInstance().addMusicServiceEventListener(this@PlaylistSongMenuDialog)
        // Ensure Bottom Sheet is Expanded
        val sheet = view.parent as View
        // The fragment's root view sits inside the bottom-sheet container, so its parent is the
        // view that owns the BottomSheetBehavior; skipCollapsed makes a downward drag hide the
        // sheet instead of stopping at the peek height.
        BottomSheetBehavior.from(sheet).apply {
            state = BottomSheetBehavior.STATE_EXPANDED
            skipCollapsed = true
        }

        // The same key is reused when the info button passes the song on to songInfoDialog.
        song = arguments?.getParcelable("extra_songs")

        playlist = arguments?.getParcelable("extra_playlist")

        val act = activity
        // The header is filled only when hosted in MainActivity; Glide is bound to that activity,
        // so the image load follows its lifecycle.
        if (act is MainActivity) {
            binding!!.apply {
                song?.let { s ->
                    tvSongTitle.text = s.title
                    tvArtistName.text = s.artistName
                    // Load Album Art URI
                    val albumArtUri =
                        "content://media/external/audio/albumart".toUri()
                    val uri = ContentUris.withAppendedId(albumArtUri, s.albumId)

                    Glide.with(act)
                        .load(uri)
                        .placeholder(R.drawable.song_placeholder)
                        .into(placeholderSongArtwork)
                }
            }
        }
        // Runs outside the MainActivity check, so the heart state is read whatever the host
        // activity is.
        updateIsFavorite()

        activity?.let { act ->
            if (act is MainActivity) {
                binding!!.apply {
                    ClickHelper.onClick(ivSongInfoButton,"playlist song menu dialog info btn") {
                        val bundle = Bundle().apply {
                            putParcelable("extra_songs", song)
                        }
                        // Closing this menu first and then navigating from the same controller
                        // replaces the menu with the info dialog instead of stacking one over the
                        // other.
                        findNavControllerSafely()?.navigateUp()
                        findNavControllerSafely()?.navigate(R.id.songInfoDialog, bundle)
                    }

                    ClickHelper.onClick(ivFavButton,"playlist song menu dialog fav btn") {
                        song?.let {
                            try {
                                // The database work runs on IO; this handler does not set the icon
                                // itself, it changes when updateIsFavorite runs again from a
                                // callback.
                                lifecycleScope.launch(Dispatchers.IO) {
                                    toggleFavorite(it)
                                }
                            } catch (_: Exception) {
                            }
                        }
                    }

                    ClickHelper.onClick(btnPlayNext,"playlist song menu dialog play next btn") {
                        // The menu is closed before queueing, so it is already gone when the
                        // snackbar appears.
                        findNavControllerSafely()?.navigateUp()
                        // Act now when the service is connected, otherwise once it connects
                        if (PlayerManager.isConnected()) {
                            // isAdded is null when no song was passed and false when playNext
                            // reports failure; the snackbar appears only for true.
                            val isAdded = song?.let { PlayerManager.playNext(it) }
                            if (isAdded == true) {
                                CustomSnackbar(act).apply {
                                    message = act.getString(R.string.song_will_play_next)
                                    styleBackground()
                                    styleText()
                                    styleAction()
                                    val actionText = act.resources.getString(R.string.view)
                                    // Points the queue dialog just after the current item: with
                                    // current position 3, indicator_position is 4; the position is
                                    // read when the action is tapped.
                                    onActionClick = {
                                        val bundle = BundleUtils.create("playlist song menu dialog play next view")
                                        bundle.putInt("indicator_position", PlayerManager.getPosition() + 1)
                                        act.findMainNavController()
                                            .navigate(R.id.currentQueueDialog, bundle)
                                    }
                                    actionLabel = actionText
                                    show()
                                }
                            }
                        } else {
                            // Defers the same steps until the connection callback; song is read at
                            // that time, while act is the activity captured at click time.
                            AnalyticsLogger.getInstance().doWhenServiceConnected {
                                val isAdded = song?.let { PlayerManager.playNext(it) }
                                if (isAdded == true) {
                                    CustomSnackbar(act).apply {
                                        message = act.getString(R.string.song_will_play_next)
                                        styleBackground()
                                        styleText()
                                        styleAction()
                                        val actionText = act.resources.getString(R.string.view)
                                        onActionClick = {
                                            val bundle = BundleUtils.create("playlist song menu dialog play next view")
                                            bundle.putInt("indicator_position", PlayerManager.getPosition() + 1)
                                            act.findMainNavController()
                                                .navigate(R.id.currentQueueDialog, bundle)
                                        }
                                        actionLabel = actionText
                                        show()
                                    }
                                }
                            }
                        }
                    }

                    ClickHelper.onClick(btnAddToQueue,"playlist song menu dialog add to queue btn") {
                        findNavControllerSafely()?.navigateUp()
                        // Act now when the service is connected, otherwise once it connects
                        if (PlayerManager.isConnected()) {
                            // Same null/false/true handling as play next, but using enqueue.
                            val isAdded = song?.let { PlayerManager.enqueue(it) }
                            if (isAdded == true) {
                                CustomSnackbar(act).apply {
                                    styleBackground()
                                    message =
                                        act.getString(R.string.song_added_to_playing_queue)
                                    styleBackground()
                                    styleText()
                                    cornerRadius = 8f
                                    duration = 4
                                    gravity = 0
                                    styleAction()
                                    val actionText = act.resources.getString(R.string.view)

                                    // Points the queue dialog at the last entry: with ten songs in
                                    // the queue, indicator_position is 9; the size is read when
                                    // the action is tapped, not when the song was added.
                                    onActionClick = {
                                        val bundle = BundleUtils.create("playlist song menu dialog add queue view")
                                        bundle.putInt("indicator_position", PlayerManager.getPlayingQueue().size - 1)
                                        act.findMainNavController()
                                            .navigate(R.id.currentQueueDialog, bundle)
                                    }
                                    actionLabel = actionText
                                    show()
                                }
                            }
                        } else {
                            AnalyticsLogger.getInstance().doWhenServiceConnected {
                                val isAdded = song?.let { PlayerManager.enqueue(it) }
                                if (isAdded == true) {
                                    CustomSnackbar(act).apply {
                                        styleBackground()
                                        message =
                                            act.getString(R.string.song_added_to_playing_queue)
                                        styleBackground()
                                        styleText()
                                        cornerRadius = 8f
                                        duration = 4
                                        gravity = 0
                                        styleAction()
                                        val actionText = act.resources.getString(R.string.view)

                                        onActionClick = {
                                            val bundle = BundleUtils.create("playlist song menu dialog add queue view")
                                            bundle.putInt("indicator_position", PlayerManager.getPlayingQueue().size - 1)
                                            act.findMainNavController()
                                                .navigate(R.id.currentQueueDialog, bundle)
                                        }
                                        actionLabel = actionText
                                        show()
                                    }
                                }
                            }
                        }
                    }

                    ClickHelper.onClick(btnAddToPlaylist,"playlist song menu dialog add to playlist btn") {
                        // The coroutine starts on IO, but every step runs inside the Main context,
                        // because navigation and bundle handling here touch the UI.
                        lifecycleScope.launch(Dispatchers.IO) {
                            withContext(Dispatchers.Main) {
                                findNavControllerSafely()?.navigateUp()
                                // A list of one song, or empty if none was passed;
                                // addToPlaylistDialog receives it under "extra_songs".
                                val singleSongList = ArrayList<Song>().apply {
                                    song?.let { add(it) }
                                }
                                val bundle = Bundle().apply {
                                    putParcelableArrayList("extra_songs", singleSongList)
                                }
                                findNavControllerSafely()?.navigate(R.id.addToPlaylistDialog, bundle)
                            }
                        }
                    }

                    ClickHelper.onClick(btnGoToAlbum,"playlist song menu dialog go to album btn") {
                        // Unlike the queue, playlist and delete actions, this one does not call
                        // navigateUp before navigating to the album screen.
                        AnalyticsLogger.getInstance().onBeforeNavigate { }
                        findNavControllerSafely()?.navigate(
                            R.id.albumDetailsFragment,
                            bundleOf("extra_album_id" to song?.albumId),
                        )
                    }

                    ClickHelper.onClick(btnGoToArtist,"playlist song menu dialog go to artist btn") {
                        AnalyticsLogger.getInstance().onBeforeNavigate { }
                        findNavControllerSafely()?.navigate(
                            R.id.artistDetailsFragment,
                            bundleOf("extra_artist_id" to song?.artistId),
                        )
                    }

                    // Wraps the song in a list because the delete dialog works on lists of songs.
                    ClickHelper.onClick(btnDeleteSong,"playlist song menu dialog delete btn") {
                        val singleSongList = ArrayList<Song>().apply {
                            song?.let { add(it) }
                        }
                        findNavControllerSafely()?.navigateUp()
                        val bundle = Bundle().apply {
                            putParcelableArrayList("extra_songs", ArrayList(singleSongList))
                            putString("delete_type", "delete_songs")
                        }
                        // The delete dialog is shown directly through the activity's fragment
                        // manager, with the type and list passed to its constructor rather than
                        // through the navigation graph.
                        DeleteDialog("delete_songs", ArrayList(singleSongList))
                            .show(act.supportFragmentManager, "delete_dialog")
                    }

                    ClickHelper.onClick(btnRemoveFromPlaylist,"playlist song menu dialog remove btn") {
                        val singleSongList = ArrayList<Song>().apply {
                            song?.let { add(it) }
                        }
                        findNavControllerSafely()?.navigateUp()
                        // Needs a playlist in the arguments; playlistEntity!! throws if the menu
                        // was opened without one. Each song is paired with that playlist's entity
                        // before the view model call, and the callback then reports
                        // onPlaylistUpdated with null.
                        libraryViewModel.deleteSongsInPlaylist(
                            CollectionUtils.toSongEntities(
                                playlist?.playlistEntity!!,
                                singleSongList
                            )
                        ) {
                            AnalyticsLogger.getInstance().onPlaylistUpdated(null)
                        }
                    }

                    ClickHelper.onClick(btnSetRingtone,"playlist song menu dialog set ringtone btn" ) {
                        // Setting the system ringtone needs WRITE_SETTINGS, which is granted in
                        // system settings rather than through a runtime prompt, so without it the
                        // menu is replaced by the permission dialog.
                        if (Settings.System.canWrite(act)) {
                            song?.let { act.setAsRingtone(it) }
                            dismiss()
                        } else {
                            findNavControllerSafely()?.navigateUp()
                            val bundle = Bundle().apply {
                                putString("permission_type", "write_settings")
                            }
                            findNavControllerSafely()?.navigate(R.id.permissionDialog, bundle)
                        }
                    }

                    ClickHelper.onClick(btnShare,"playlist song menu dialog share btn") {
                        // Wraps the share intent in a system chooser; the menu closes only after
                        // the chooser has been started.
                        act.startActivity(
                            Intent.createChooser(
                                song?.let { FormatHelper.createShareIntent(act, it) },
                                null
                            )
                        )
                        findNavControllerSafely()?.navigateUp()
                    }
                }
            }
        }
    }

    /**
     * Toggles membership in the favorites playlist: an existing favorite has its entity for that
     * playlist removed, otherwise a new one is inserted, and playlists are reloaded afterwards. If
     * the dialog is no longer visible when the IO coroutine runs, the database step is skipped,
     * but the broadcast is still sent.
     */
    private suspend fun toggleFavorite(currentItem: Song) {
        if (isVisible && !isDetached) {
            val favoritePlaylist = libraryViewModel.favoritePlaylist()
            val validSong = CollectionUtils.toSongEntity(
                currentItem,
                favoritePlaylist.playListId
            )
            // Looked up by song id alone, while the entity to remove or insert is built from the
            // song plus the favorites playlist id.
            val isCurrentSongFav = libraryViewModel.isFavoriteSong(currentItem.id)
            if (isCurrentSongFav) {
                libraryViewModel.removeSongFromPlaylist(validSong)
            } else {
                val favoriteEntities = listOf(
                    CollectionUtils.toSongEntity(
                        currentItem,
                        favoritePlaylist.playListId
                    )
                )
                libraryViewModel.insertSongs(favoriteEntities)
            }
            // Asks the view model to reload playlist data so the changed favorites list is picked
            // up.
            libraryViewModel.forceReload(ReloadType.Playlists)
        }
        val activity = activity
        // Broadcasts the favorite change under a fixed action string, sent only when the host is
        // MainActivity.
        val intent = Intent("com.pelnotra.mp3playerfree.audioplayerapp.service.musicservice.favoritestatechanged")
        if (activity is MainActivity) {
            activity.sendBroadcast(intent)
        }
    }

    /**
     * Reads the favorite flag on IO and sets the heart's selected state on Main; it is called from
     * view creation, onStart, service connection and favorite-change callbacks.
     */
    private fun updateIsFavorite() {
        lifecycleScope.launch(Dispatchers.IO) {
            // song?.id!! throws if no song was passed in the arguments.
            val isCurrentSongFav = libraryViewModel.isFavoriteSong(song?.id!!)
            withContext(Dispatchers.Main) {
                // binding!! assumes the view still exists when the IO query returns.
                binding!!.ivFavButton.isSelected = isCurrentSongFav
            }
        }
    }

    /**
     * Left empty: this menu refreshes only on favorite changes and service connection.
     */
    override fun onMediaStoreChanged() {

    }

    override fun onPlayingMetaChanged() {

    }

    override fun onQueueChanged() {

    }

    override fun onServiceDisconnected() {

    }

    override fun onPlayStateChanged() {

    }
    override fun onShuffleModeChanged() {

    }
}
