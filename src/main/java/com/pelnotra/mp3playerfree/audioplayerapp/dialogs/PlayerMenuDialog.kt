/*
 * Shows a bottom-sheet menu for the one song passed under "extra_songs": it fills a header with
 * title, artist and album art, then wires each button to navigation, queue, ringtone, delete and
 * share actions. The dialog registers as a music-service listener in onViewCreated and unregisters
 * in onDestroyView, and in between it refreshes the favorite icon on start, on service connection
 * and on favorite-state changes. Queue actions run at once when PlayerManager reports the player
 * ready, and otherwise wait until the service connects. The favorite button acts on
 * PlayerManager.currentSong, not on the argument song.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.dialogs

import android.content.ContentUris
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.Navigation
import base.BaseDialogFragment
import ic.safeClicks
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.helper.FormatHelper
import com.pelnotra.mp3playerfree.audioplayerapp.helper.ReloadType
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.AnalyticsHolder
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity
import com.pelnotra.mp3playerfree.audioplayerapp.ui.library.LibraryViewModel
import databinding.DialogPlayerMenuBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listeners.MusicServiceEventListener
import pc.PlayerManager
import snackbar.CustomSnackbar
import util.toSongEntity

class PlayerMenuDialog : BaseDialogFragment(), MusicServiceEventListener {

    /**
     * Valid only from onCreateView until onDestroyView sets it back to null, so every binding!!
     * access must happen inside that window.
     */
    private var binding: DialogPlayerMenuBinding? = null
    /**
     * Read from the arguments in onViewCreated. If it is null, the header stays unfilled and each
     * song?.let step below does nothing.
     */
    private var song: Song? = null

    /**
     * Scoped to the host activity, so favorite queries and playlist reloads share state with the
     * other screens of that activity.
     */
    private val libraryViewModel: LibraryViewModel by activityViewModels()


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        // attachToRoot is false because the dialog framework adds the returned root to its own
        // container.
        binding = DialogPlayerMenuBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with the removal in onDestroyView, so the service helper never keeps a listener
        // whose binding is already null.
        MainActivity.serviceHelper().addMusicServiceEventListener(this)
        // The parent is the sheet container. BottomSheetBehavior.from throws
        // IllegalArgumentException if that view's layout params do not carry a
        // BottomSheetBehavior.
        val parent = view.parent as View

        // Opens fully expanded. A peek height of -1 is PEEK_HEIGHT_AUTO, and skipCollapsed makes a
        // downward drag hide the sheet instead of stopping at a collapsed state.
        BottomSheetBehavior.from(parent).apply {
            state = BottomSheetBehavior.STATE_EXPANDED
            peekHeight = -1
            skipCollapsed = true
        }

        song = arguments?.getParcelable<Song>("extra_songs")
        val fragmentActivity = activity
        // The header is filled only when the host is MainActivity, and the Glide request is tied
        // to that activity's lifecycle.
        if (fragmentActivity is MainActivity) {
            binding!!.apply {
                song?.apply {
                    tvSongTitle.text = title
                    tvArtistName.text = artistName
                    val sArtworkUri = Uri.parse("content://media/external/audio/albumart")
                    val albumArtUri = ContentUris.withAppendedId(sArtworkUri, albumId)
                    Glide.with(fragmentActivity).load(albumArtUri)
                        .placeholder(R.drawable.song_placeholder)
                        .into(placeholderSongArtwork)
                }

            }
        }
        // Checked again so the click lambdas below capture actMainActivity already smart-cast to
        // MainActivity.
        val actMainActivity = activity
        if (actMainActivity is MainActivity) {
            binding!!.apply {

                // Pops this menu first so the info dialog replaces it instead of stacking on top,
                // then passes the same song under the same key.
                ivSongInfoButton.safeClicks("song menu dialog info btn") {
                    val bundle = Bundle().apply { putParcelable("extra_songs", song) }
                    findNavController()?.popBackStack()
                    findNavController()?.navigate(
                        R.id.songInfoDialog,
                        bundle
                    )
                }

                ivFavButton.safeClicks("song menu dialog fav btn") {
                    // Captured at click time on the main thread, so the toggle targets whichever
                    // song is playing at that moment.
                    val mCurrentSong: Song = PlayerManager.currentSong
                    // Database work runs on IO. Any exception is swallowed, so a failed toggle
                    // shows no message.
                    lifecycleScope.launch(Dispatchers.IO) {
                        try {
                            toggleFavorite(mCurrentSong)
                        } catch (_: Exception) {
                        }
                    }
                }

                btnAddToPlaylist.safeClicks("song menu dialog add to playlist btn") {
                    lifecycleScope.launch(Dispatchers.IO) {
                        // Moves straight back to the main thread because navigation must run
                        // there, so the IO launch adds only a dispatch hop.
                        withContext(Dispatchers.Main) {
                            findNavController()?.popBackStack()
                            // The add-to-playlist dialog takes a list under "extra_songs", so the
                            // single song is wrapped; a null song yields an empty list.
                            val songsToAdd: ArrayList<Song> = ArrayList()
                            song?.let { songsToAdd.add(it) }
                            val bundle = Bundle().apply { putParcelableArrayList("extra_songs", songsToAdd) }
                            findNavController()?.navigate(R.id.addToPlaylistDialog, bundle)
                        }
                    }
                }
                // play next button
                btnPlayNext.safeClicks("song menu dialog play next btn") {
                    // The menu is popped before the snackbar, so the snackbar and its action are
                    // built from the activity rather than from this closing dialog.
                    findNavController()?.popBackStack()
                    val mIsPlayerReady = PlayerManager.isPlayerReady()
                    if (mIsPlayerReady) {
                        // The snackbar appears only when PlayerManager.isQueuedNext returns true
                        // for the song; false or a null song shows nothing.
                        if (song?.let { PlayerManager.isQueuedNext(it) } == true) {
                            val customSnackBar = CustomSnackbar(actMainActivity)
                            customSnackBar.message =
                                actMainActivity.getString(R.string.song_will_play_next)
                            customSnackBar.applyDefaults()
                            customSnackBar.inflateView()
                            customSnackBar.applyStyle()
                            val actionText: String = actMainActivity.resources.getString(R.string.view)
                            // Opens the queue with the indicator on the slot after the playing
                            // song; for example, current index 3 gives indicator_position 4.
                            customSnackBar.onAction = {
                                val bundle = AnalyticsHolder.analyticsBundle("player menu dialog play next view")
                                bundle.putInt("indicator_position", PlayerManager.getCurrentIndex() + 1)
                                Navigation.findNavController(actMainActivity, R.id.fragmentContainerView).navigate(R.id.currentQueueDialog, bundle)
                            }
                            customSnackBar.actionText = actionText
                            customSnackBar.show()
                        }
                    } else {
                        // Runs once the music service is connected
                        MainActivity.serviceHelper().runWhenServiceConnected {
                            // Same check and snackbar as the ready branch, deferred until the
                            // service helper reports a connection.
                            if (song?.let { PlayerManager.isQueuedNext(it) } == true) {
                                val customSnackBar = CustomSnackbar(actMainActivity)
                                customSnackBar.message =
                                    actMainActivity.getString(R.string.song_will_play_next)
                                customSnackBar.applyDefaults()
                                customSnackBar.inflateView()
                                customSnackBar.applyStyle()
                                val actionText: String = actMainActivity.resources.getString(R.string.view)
                                customSnackBar.onAction = {
                                    val bundle = AnalyticsHolder.analyticsBundle("player menu dialog play next view")
                                    bundle.putInt("indicator_position", PlayerManager.getCurrentIndex() + 1)
                                    Navigation.findNavController(actMainActivity, R.id.fragmentContainerView).navigate(R.id.currentQueueDialog, bundle)
                                }
                                customSnackBar.actionText = actionText
                                customSnackBar.show()
                            }
                        }
                    }

                }
                // add to queue button
                btnAddToQueue.safeClicks("song menu dialog add to queue btn") {
                    findNavController()?.popBackStack()
                    val mIsPlayerReady = PlayerManager.isPlayerReady()
                    if (mIsPlayerReady) {
                        var mSuccess = false
                        // mSuccess stays false when song is null, so no snackbar is shown.
                        song?.let { mSuccess = PlayerManager.addToQueue(it) }
                        if (mSuccess) {
                            val customSnackBar = CustomSnackbar(actMainActivity)
                            customSnackBar.applyDefaults()
                            customSnackBar.message =
                                actMainActivity.getString(R.string.songs_added_to_playing_queue)
                            customSnackBar.applyDefaults()
                            customSnackBar.inflateView()
                            customSnackBar.cornerRadius = 8f
                            customSnackBar.duration = 4
                            customSnackBar.gravity = 0
                            customSnackBar.applyStyle()
                            val actionText: String = actMainActivity.resources.getString(R.string.view)
                            customSnackBar.onAction = {
                                val bundle = AnalyticsHolder.analyticsBundle("player menu dialog add queue view")
                                bundle.putInt("indicator_position", PlayerManager.getQueue().size - 1)
                                Navigation.findNavController(actMainActivity, R.id.fragmentContainerView)
                                    .navigate(R.id.currentQueueDialog, bundle)
                            }
                            customSnackBar.actionText = actionText
                            customSnackBar.show()
                        }
                    } else {
                        // Runs once the music service is connected
                        MainActivity.serviceHelper().runWhenServiceConnected {
                            // Deferred form of the ready branch: addToQueue runs only after the
                            // service connects, and a null song counts as failure.
                            if (song?.let { PlayerManager.addToQueue(it) } == true) {
                                val customSnackBar = CustomSnackbar(actMainActivity)
                                customSnackBar.applyDefaults()
                                customSnackBar.message =
                                    actMainActivity.getString(R.string.song_added_to_playing_queue)
                                customSnackBar.applyDefaults()
                                customSnackBar.inflateView()
                                customSnackBar.cornerRadius = 8f
                                customSnackBar.duration = 4
                                customSnackBar.gravity = 0
                                customSnackBar.applyStyle()
                                val actionText: String = actMainActivity.resources.getString(R.string.view)
                                customSnackBar.onAction = {
                                    val bundle = AnalyticsHolder.analyticsBundle("player menu dialog add queue view")
                                    bundle.putInt("indicator_position", PlayerManager.getQueue().size - 1)
                                    Navigation.findNavController(actMainActivity, R.id.fragmentContainerView)
                                        .navigate(R.id.currentQueueDialog, bundle)
                                }
                                customSnackBar.actionText = actionText
                                customSnackBar.show()
                            }
                        }
                    }

                }
                // set song ringtone button click listener

                btnSetRingtone.safeClicks("song menu dialog set ringtone btn") {
                    // Writing the system ringtone needs the WRITE_SETTINGS special access. Without
                    // it, the menu is replaced by the permission dialog and the handler returns,
                    // so no ringtone is set on this tap.
                    if (!Settings.System.canWrite(actMainActivity)) {
                        findNavController()?.popBackStack()
                        val bundle = Bundle().apply {
                            putString("permission_type", "write_settings")
                        }
                        findNavController()?.navigate(R.id.permissionDialog, bundle)
                        return@safeClicks
                    }
                    // Reached only when write access is granted. The ringtone is applied through
                    // FormatHelper and then the menu closes.
                    song?.let {
                        FormatHelper.applySongRingtone(actMainActivity, it)
                    }
                    dismiss()
                }


                // Go to Album button
                btnGoToAlbum.safeClicks("song menu dialog go to album btn") {
                    // Collapses the player panel before navigating so the album screen is not
                    // hidden behind it. A null song passes a null album id in the bundle.
                    MainActivity.serviceHelper().collapsePanel { }
                    val toPass: Long? = song?.albumId
                    val bundle = bundleOf("extra_album_id" to toPass)
                    findNavController()?.navigate(R.id.albumDetailsFragment, bundle)
                }


                // go to artist button
                btnGoToArtist.safeClicks("song menu dialog go to artist btn") {
                    // Same flow as the album button, keyed by artist id.
                    MainActivity.serviceHelper().collapsePanel { }
                    val toPass: Long? = song?.artistId
                    val bundle = bundleOf("extra_artist_id" to toPass)
                    findNavController()?.navigate(R.id.artistDetailsFragment, bundle)
                }
                // song Delete
                btnDeleteSong.safeClicks("song menu dialog delete btn") {
                    // The list holds zero or one song. Because this menu is popped, DeleteDialog
                    // is built directly and shown through the activity's fragment manager rather
                    // than through this dialog's navigation.
                    val tempSong = ArrayList<Song>()
                    song?.let { tempSong.add(it) }
                    findNavController()?.popBackStack()
                    val bundle = Bundle().apply {
                        putParcelableArrayList("extra_songs", ArrayList(tempSong))
                        putString("delete_type", "delete_songs")
                    }
                    val deleteDialog = DeleteDialog(
                        "delete_songs", ArrayList(tempSong)
                    )
                    deleteDialog.show(actMainActivity.supportFragmentManager, "delete_dialog")
                }

                // sleep timer
                btnSleepTimer.safeClicks("song menu dialog sleep timer btn") {
                    // Replaces the menu with the sleep timer dialog, which gets no arguments.
                    findNavController()?.popBackStack()
                    findNavController()?.navigate(R.id.sleepTimerDialog, null)
                }

                // share button
                btnShare.safeClicks("song menu dialog share btn") {
                    // The share intent from FormatHelper is wrapped in a system chooser with no
                    // title. The menu is popped only after the chooser is started.
                    val songIntent =
                        song?.let { it1 -> FormatHelper.getShareIntent(actMainActivity, it1) }
                    actMainActivity.startActivity(Intent.createChooser(songIntent, null))
                    findNavController()?.popBackStack()
                }
            }
        }
    }

    /**
     * Refreshes the heart each time the dialog starts, so it matches the current favorites state
     * when it appears.
     */
    override fun onStart() {
        super.onStart()
        updateIsFavorite()
    }
    /**
     * On connection PlayerManager.currentSong may have changed, so the icon is recomputed.
     */
    override fun onServiceConnected() {
        updateIsFavorite()
    }
    override fun onFavoriteStateChanged() {
        updateIsFavorite()
    }
    /**
     * The remaining service events do not affect this menu and are ignored.
     */
    override fun onServiceDisconnected() {}
    override fun onQueueChanged() {}
    override fun onPlayingMetaChanged() {}
    override fun onPlayStateChanged() {}
    override fun onRepeatModeChanged() {}
    override fun onShuffleModeChanged() {}
    override fun onMediaStoreChanged() {}

    /**
     * Update the icon for the "Favorite" button (heart filled or outline)
     * depending on whether the current playing song is in favorites or not.
     */
    private fun updateIsFavorite() {
        // Use lifecycleScope to automatically cancel when fragment is destroyed
        lifecycleScope.launch(Dispatchers.IO) {
            // Reads the playing song, not the argument song, to stay consistent with what the
            // favorite button toggles.
            val songId = PlayerManager.currentSong.id
            val isFavorite = getViewModel().isSongFavorite(songId)
            // Apply UI update on the main thread
            withContext(Dispatchers.Main) {
                // The selected state drives the heart drawable. The write must happen on the main
                // thread, hence the withContext switch.
                binding!!.ivFavButton.isSelected = isFavorite
            }
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // Unregisters after clearing the binding; callbacks arriving after this point no longer
        // reach the dialog.
        MainActivity.serviceHelper().removeMusicServiceEventListener(this)
    }
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Tells the service helper on each dismissal, whichever action or gesture closed the
        // dialog.
        MainActivity.serviceHelper().onDialogDismissed()
    }
    /**
     * Toggle the current song as "favorite" (add/remove from favorites playlist).
     *
     * While the dialog is visible, this method:
     * 1. Wraps the current song into a [SongEntity] with the favorites playlistId.
     * 2. Checks whether the song is already in favorites.
     * 3. If yes → removes it from favorites.
     * 4. If no → inserts it into the favorites table.
     * 5. Reloads the playlists.
     * It then broadcasts the favorite state change.
     */
    private suspend fun toggleFavorite(mCurrentSong: Song) {
        // The favorites table changes only while the dialog is visible and not detached; the
        // broadcast below is sent either way.
        if (isVisible && !isDetached) {

            // Fetch the playlistId for favorites
            val playlistEntity = getViewModel().favoritePlaylist()

            // Wrap current song into a SongEntity
            val songEntity = mCurrentSong.toSongEntity(playlistEntity.playListId)

            // Decides between removal and insert from the stored favorite state, which makes each
            // call flip that state.
            if (getViewModel().isSongFavorite(mCurrentSong.id)) {
                getViewModel().removeSongFromPlaylist(songEntity)
            } else {
                val favouritesEntity = mCurrentSong
                    .toSongEntity(playlistEntity.playListId)

                getViewModel().insertSongs(listOf(favouritesEntity))
            }

            // Forces the playlists to reload so lists backed by the view model show the added or
            // removed favorite.
            getViewModel().forceReload(ReloadType.Playlists)
        }

        (activity as? MainActivity)?.sendBroadcast(
            Intent("com.pelnotra.mp3playerfree.audioplayerapp.service.musicservice.favoritestatechanged")
        )
    }

    // Helper to get the ViewModel instance
    private fun getViewModel() = libraryViewModel

}
