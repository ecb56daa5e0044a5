/*
 * Shows a bottom-sheet menu of actions for one song passed in the arguments under "extra_songs",
 * and carries out each action through the navigation controller, the activity-scoped
 * LibraryViewModel or PlayerManager. onCreateView builds the PlayerSettingsBinding from the
 * inflated layout; onViewCreated then reads the song, fills in title, artist and artwork, and
 * wires one click listener per button. The favourite icon is refreshed on start, on service
 * connection and on favourite-change events, because the dialog registers itself as a
 * MusicEventListener with MainActivity.analyticsLogger in onViewCreated and unregisters in
 * onDestroyView. Several actions pop this dialog off the back stack before navigating elsewhere or
 * showing a snackbar.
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
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.Glide
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.helper.FormatHelper
import com.pelnotra.mp3playerfree.audioplayerapp.helper.ReloadType
import com.pelnotra.mp3playerfree.audioplayerapp.helper.setAsRingtone
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity
import com.pelnotra.mp3playerfree.audioplayerapp.ui.library.LibraryViewModel
import dc.PlayerSettingsBinding
import snackbar.CustomSnackbar
import base.BaseDialogFragment
import ic.ClickHelper
import jk.FragmentNavController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pc.PlayerManager
import util.toSongEntity
import tc.MusicEventListener
import common.BundleUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * A bottom-sheet dialog that also listens for music events, though only favourite changes and
 * service connection update its views.
 */
class SongMenuDialog : BaseDialogFragment(2), MusicEventListener {

    /**
     * Obtained with activityViewModels, so it is the same instance that other fragments of the
     * host activity use, and favourite and playlist changes made here are visible to them.
     */
    private val viewModel: LibraryViewModel by activityViewModels()
    /**
     * Null until onViewCreated reads it from the arguments; updateIsFavorite dereferences it with
     * !!, so that method must only run after onViewCreated.
     */
    private var song: Song? = null
    /**
     * Valid only between onCreateView and onDestroyView; it is cleared in onDestroyView so the
     * views are not held after they are destroyed.
     */
    private var binding: PlayerSettingsBinding? = null

    /**
     * Inflates dialog_song_menu and binds its fifteen child views. If any id is missing,
     * requireChild throws with the resource name, so a layout mismatch fails as soon as the view
     * is created rather than on a later click.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.dialog_song_menu, container, false)

        // Looks up a required child view and fails with its resource name when it is missing
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

        // The arguments must follow the order of PlayerSettingsBinding's constructor, and the cast
        // requires the layout's root to be a ConstraintLayout.
        binding = PlayerSettingsBinding(
            root as ConstraintLayout,
            requireChild(R.id.btnAddToPlaylist),
            requireChild(R.id.btnAddToQueue),
            requireChild(R.id.btnDeleteSong),
            requireChild(R.id.btnGoToAlbum),
            requireChild(R.id.btnGoToArtist),
            requireChild(R.id.btnPlayNext),
            requireChild(R.id.btnSetRingtone),
            requireChild(R.id.btnShare),
            requireChild(R.id.ivFavButton),
            requireChild(R.id.ivSongInfoButton),
            requireChild(R.id.placeholder_song_artwork),
            requireChild(R.id.tvArtistName),
            requireChild(R.id.tvSongTitle),
            requireChild(R.id.view),
            requireChild(R.id.view2)
        )

        return root
    }

    /**
     * Undoes what onCreateView and onViewCreated set up: the binding is released and the listener
     * registered in onViewCreated is removed, so no music event reaches this dialog once its views
     * are gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        MainActivity.analyticsLogger.unregisterListener(this)
    }

    /**
     * The menu ignores these events; only favourite changes and service connection affect what it
     * shows.
     */
    override fun onQueueChanged() {}
    override fun onSongChanged() {}
    override fun onPlayStateChanged() {}
    override fun onShuffleChanged() {}
    override fun onRepeatChanged() {}
    override fun onProgressChanged() {}
    override fun onMetadataChanged() {}

    override fun onFavoriteChanged() {
        updateIsFavorite()
    }

    /**
     * Besides the normal dismiss handling, calls disconnect on MainActivity.analyticsLogger each
     * time the dialog is dismissed.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        MainActivity.analyticsLogger.disconnect()
    }

    override fun onServiceConnected() {
        updateIsFavorite()
    }

    /**
     * Refreshing on every start catches favourite changes made while the dialog was stopped and no
     * events were processed.
     */
    override fun onStart() {
        super.onStart()
        updateIsFavorite()
    }

    /**
     * Reads the favourite flag off the main thread on Dispatchers.IO, then switches to Main to set
     * the heart button's selected state, because views may only be touched on the main thread.
     * Both song and binding must be non-null when this runs.
     */
    private fun updateIsFavorite() {
        lifecycleScope.launch(Dispatchers.IO) {
            val isFav = viewModel.isSongFavorite(song!!.id)
            withContext(Dispatchers.Main) {
                binding!!.ivFavButton.isSelected = isFav
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Registration here is what routes onFavoriteChanged and onServiceConnected into this
        // dialog; it is paired with the unregister call in onDestroyView.
        MainActivity.analyticsLogger.registerListener(this)
        // Configure the behaviour of the enclosing bottom sheet
        BottomSheetBehavior.from(view.parent as View).apply { state = BottomSheetBehavior.STATE_EXPANDED }.skipCollapsed = true
        // The same key carries a single Song here, while the playlist and delete actions below
        // send a list under it.
        song = arguments?.getParcelable("extra_songs")
        val activity = getActivity()

        if (activity is MainActivity) {
            binding!!.apply {
                song?.let {
                    tvSongTitle.setText(it.title)
                    tvArtistName.setText(it.artistName)
                    val albumArtUri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), it.albumId)
                    Glide.with(activity)
                        .load(albumArtUri)
                        .placeholder(R.drawable.song_placeholder)
                        .into(placeholderSongArtwork)
                }
            }
        }

        // All of the click handlers are wired only when the dialog is hosted by MainActivity.
        if (activity is MainActivity) {

            binding!!.apply {

                // Pops this menu first and then opens songInfoDialog with the same song. The
                // second lookup uses findNavControllerOrNull, so a null controller skips the
                // navigation.
                ClickHelper.setSafeClickListener(ivSongInfoButton, "song menu dialog info btn") {
                    val args = Bundle().apply {
                        putParcelable("extra_songs", song)
                    }
                    findNavController().popBackStack()
                    FragmentNavController.findNavControllerOrNull(this@SongMenuDialog)?.navigate(R.id.songInfoDialog, args)
                }
                // Toggles the song between favourite and not favourite, running the database work
                // on Dispatchers.IO.
                ClickHelper.setSafeClickListener(ivFavButton, "song menu dialog fav btn") {
                    song?.let { song ->
                        lifecycleScope.launch(Dispatchers.IO) {
                            // Any exception from the toggle or the broadcast is caught here, and
                            // nothing is shown to the user.
                            try {
                                // The database toggle runs only while the dialog is visible and
                                // still attached; the broadcast below is sent whatever that check
                                // returned.
                                if(isVisible && !isDetached)
                                {
                                    val favoritesPlaylist = viewModel.getFavoritePlaylist()
                                    // Both branches build the entity with the favourites playlist
                                    // id, so insert and remove act on that playlist only.
                                    val songEntity = song.toSongEntity(favoritesPlaylist.playListId)
                                    val isFavorite = viewModel.isSongFavorite(song.id)

                                    // The state is read again at click time rather than taken from
                                    // the icon, so the toggle follows what is stored.
                                    if (!isFavorite) {
                                        viewModel.insertSong(songEntity)
                                    } else {
                                        val songEntities = listOf(song.toSongEntity(favoritesPlaylist.playListId))
                                        viewModel.removeSongs(songEntities)
                                    }

                                    // Asks the view model to reload playlists so that lists
                                    // showing the favourites playlist pick up the change.
                                    viewModel.reload(ReloadType.Playlists)
                                }

                                val context = getActivity()
                                if (context is MainActivity)
                                {
                                    // Sends this action string to any receiver registered for it;
                                    // it is sent only when the host activity is MainActivity.
                                    context.sendBroadcast(Intent("com.pelnotra.mp3playerfree.audioplayerapp.service.musicservice.favoritestatechanged"))
                                }
                            } catch (_: Exception) {
                            }
                        }
                    }
                }

                // Acts only while this dialog is the current destination, so a second tap after it
                // has been popped does nothing. If playNext returns true, a snackbar with a view
                // action is shown. That action opens currentQueueDialog with indicator_position
                // one past the current index; for example, current index 3 gives 4, the slot where
                // the song will play.
                ClickHelper.setSafeClickListener(btnPlayNext, "song menu dialog play next btn") {
                    if (findNavController().currentDestination?.id == R.id.songMenuDialog) {
                        findNavController().popBackStack()

                        // When the service is connected the song is queued at once; otherwise the
                        // same steps are handed to runWhenConnected and run later.
                        if (PlayerManager.isServiceConnected) {
                            song?.let { song ->
                                if (PlayerManager.playNext(song)) {
                                    CustomSnackbar(activity).apply {
                                        message = activity.getString(R.string.song_will_play_next)
                                        setupText()
                                        setupBackground()
                                        setupPosition()
                                        val viewText = activity.resources.getString(R.string.view)
                                        // The controller is looked up through the activity's
                                        // fragmentContainerView rather than this fragment, which
                                        // has been popped by the time the action is tapped.
                                        actionListener = {
                                            val args = BundleUtils.createEventBundle("song menu dialog play next view")
                                            args.putInt("indicator_position", PlayerManager.getCurrentIndex() + 1)

                                            androidx.navigation.Navigation.findNavController(activity, R.id.fragmentContainerView).navigate(
                                                R.id.currentQueueDialog,
                                                args,
                                                null,
                                                null
                                            )
                                        }
                                        actionText = viewText
                                        show()
                                    }
                                }
                            }
                        } else {
                            // Deferred path: it repeats the connected branch, with the song
                            // captured when the click happened.
                            MainActivity.analyticsLogger.runWhenConnected {
                                song?.let { song ->
                                    if (PlayerManager.playNext(song))
                                    {
                                        CustomSnackbar(activity).apply {
                                            message = activity.getString(R.string.song_will_play_next)
                                            setupText()
                                            setupBackground()
                                            setupPosition()
                                            val viewText = activity.resources.getString(R.string.view)
                                            actionListener = {
                                                val args = BundleUtils.createEventBundle("song menu dialog play next view")
                                                args.putInt("indicator_position", PlayerManager.getCurrentIndex() + 1)

                                                androidx.navigation.Navigation.findNavController(activity, R.id.fragmentContainerView).navigate(
                                                    R.id.currentQueueDialog,
                                                    args,
                                                    null,
                                                    null
                                                )
                                            }
                                            actionText = viewText
                                            show()
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Same flow as play-next, but it appends the song to the queue. The view action
                // points indicator_position at the last queue entry, size minus one; for example,
                // a queue of 10 songs gives index 9, where the appended song sits.
                ClickHelper.setSafeClickListener(btnAddToQueue, "song menu dialog add to queue btn") {
                    if (findNavController().currentDestination?.id == R.id.songMenuDialog) {
                        findNavController().popBackStack()

                        if (PlayerManager.isServiceConnected) {
                            song?.let { song ->
                                if (PlayerManager.addToQueue(song)) {
                                    CustomSnackbar(activity).apply {
                                        setupText()
                                        message = activity.getString(R.string.song_added_to_playing_queue)
                                        setupText()
                                        setupBackground()
                                        // Unlike the play-next snackbar, this one sets its own
                                        // corner radius, padding and margin before setupPosition
                                        // runs.
                                        cornerRadius = 8f
                                        padding = 4
                                        margin = 0
                                        setupPosition()
                                        val viewText = activity.resources.getString(R.string.view)
                                        actionListener = {
                                            val args = BundleUtils.createEventBundle("song menu dialog add queue view")
                                            args.putInt("indicator_position", PlayerManager.getQueue().size - 1)

                                            androidx.navigation.Navigation.findNavController(activity, R.id.fragmentContainerView).navigate(
                                                R.id.currentQueueDialog,
                                                args,
                                                null,
                                                null
                                            )
                                        }
                                        actionText = viewText
                                        show()
                                    }
                                }
                            }
                        } else {
                            // Deferred path: the same add-to-queue steps run once the connection
                            // is reported.
                            MainActivity.analyticsLogger.runWhenConnected {
                                song?.let { song ->
                                    if (PlayerManager.addToQueue(song))
                                    {
                                        CustomSnackbar(activity).apply {
                                            setupText()
                                            message = activity.getString(R.string.song_added_to_playing_queue)
                                            setupText()
                                            setupBackground()
                                            cornerRadius = 8f
                                            padding = 4
                                            margin = 0
                                            setupPosition()
                                            val viewText = activity.resources.getString(R.string.view)
                                            actionListener = {
                                                val args = BundleUtils.createEventBundle("song menu dialog add queue view")
                                                args.putInt("indicator_position", PlayerManager.getQueue().size - 1)

                                                androidx.navigation.Navigation.findNavController(activity, R.id.fragmentContainerView).navigate(
                                                    R.id.currentQueueDialog,
                                                    args,
                                                    null,
                                                    null
                                                )
                                            }
                                            actionText = viewText
                                            show()
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // The coroutine switches straight to Main, so popping and navigating both happen
                // on the main thread. It sends a one-element list, or an empty list if the song is
                // null, under "extra_songs" to addToPlaylistDialog.
                ClickHelper.setSafeClickListener(btnAddToPlaylist, "song menu dialog add to playlist btn") {
                    lifecycleScope.launch(Dispatchers.IO) {
                        withContext(Dispatchers.Main) {
                            FragmentNavController.findNavControllerOrNull(this@SongMenuDialog)?.popBackStack()
                            val songsToAdd = mutableListOf<Song>()
                            song?.let { songsToAdd.add(it) }

                            FragmentNavController.findNavControllerOrNull(this@SongMenuDialog)?.navigate(
                                R.id.addToPlaylistDialog,
                                Bundle().apply {
                                    putParcelableArrayList("extra_songs", ArrayList(songsToAdd))
                                }
                            )
                        }
                    }
                }

                // Navigates to album details without popping this menu first; the album id is null
                // if no song was loaded.
                ClickHelper.setSafeClickListener(btnGoToAlbum, "song menu dialog go to album btn") {
                    MainActivity.analyticsLogger.addStateListener { }

                    FragmentNavController.findNavControllerOrNull(this@SongMenuDialog)?.navigate(
                        R.id.albumDetailsFragment,
                        bundleOf("extra_album_id" to song?.albumId)
                    )
                }
                // Navigates to artist details with the song's artist id, also leaving this menu on
                // the back stack.
                ClickHelper.setSafeClickListener(btnGoToArtist, "song menu dialog go to artist btn") {
                    MainActivity.analyticsLogger.addStateListener { }

                    FragmentNavController.findNavControllerOrNull(this@SongMenuDialog)?.navigate(
                        R.id.artistDetailsFragment,
                        bundleOf("extra_artist_id" to song?.artistId)
                    )
                }

                // Pops the menu, then shows DeleteDialog through the activity's
                // supportFragmentManager instead of the navigation graph. The delete type and the
                // list of songs are passed to its constructor.
                ClickHelper.setSafeClickListener(btnDeleteSong, "song menu dialog delete btn") {
                    val songsToDelete = mutableListOf<Song>()
                    song?.let { songsToDelete.add(it) }
                    FragmentNavController.findNavControllerOrNull(this@SongMenuDialog)?.popBackStack()

                    val args = Bundle()
                    args.putParcelableArrayList("extra_songs", ArrayList(songsToDelete))
                    args.putString("delete_type", "delete_songs")
                    DeleteDialog("delete_songs", ArrayList(songsToDelete)).show(activity.supportFragmentManager, "delete_dialog")
                }

                // Setting a ringtone needs the system write-settings permission. Without it, and
                // only while this dialog is the current destination, the menu is replaced by
                // permissionDialog with permission_type write_settings. With it, the song is set
                // as the ringtone and the menu is dismissed.
                ClickHelper.setSafeClickListener(btnSetRingtone, "song menu dialog set ringtone btn") {
                    val needsPermission = !Settings.System.canWrite(activity)
                    if (needsPermission) {
                        if (findNavController().currentDestination?.id == R.id.songMenuDialog) {
                            findNavController().popBackStack()

                            val args = Bundle()
                            args.putString("permission_type", "write_settings")
                            FragmentNavController.findNavControllerOrNull(this@SongMenuDialog)?.navigate(
                                R.id.permissionDialog,
                                args
                            )
                        }
                    } else {
                        song?.let { song ->
                            activity.setAsRingtone(song)
                        }

                        dismiss()
                    }
                }

                // Wraps the share intent built by FormatHelper in a system chooser with no title,
                // then pops the menu after the chooser has been started.
                ClickHelper.setSafeClickListener(btnShare, "song menu dialog share btn") {
                    activity.startActivity(
                        Intent.createChooser(
                            song?.let { song -> FormatHelper.createShareIntent(activity, song) },
                            null
                        )
                    )

                    findNavController().popBackStack()
                }
            }
        }
    }
}
