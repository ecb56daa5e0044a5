/*
 * A bottom-sheet menu for one artist that shows the artist's name, track count and cover, and
 * offers five actions that apply to all of the artist's songs: add to playlist, add to queue,
 * delete, like, and share. onCreateView inflates the layout and checks each required child in a
 * fixed order. It builds the binding, or throws an error naming the first child that is missing.
 * onViewCreated expands the sheet, reads the artist from the "extra_artist" argument, fills the
 * header and wires the buttons, but only when the host activity is MainActivity. Most actions pop
 * this dialog off the navigation back stack and then do their work; like and share pop it
 * afterwards.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.dialogs

import artist.ArtistImageModel
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import common.BundleUtils
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.Navigation
import base.BaseDialogFragment
import ic.setClickListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButton
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.helper.FormatHelper
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Artist
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity
import pc.AnalyticsLogger
import com.pelnotra.mp3playerfree.audioplayerapp.ui.home.HomeFragment as MusicPlayer
import pc.PlayerManager
import databinding.DialogArtistMenuBinding
import imageloading.GlideManager
import jk.navController as findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.viewbinding.ViewBindings
import snackbar.CustomSnackbar

/**
 * State lives only as long as the view: binding is set in onCreateView and cleared in
 * onDestroyView, and artist is read from the arguments in onViewCreated.
 */
class ArtistMenuDialog : BaseDialogFragment() {
    /**
     * Non-null only between a successful onCreateView and onDestroyView; setup and every click
     * handler dereference it with !!, so they must run while the view exists.
     */
    private var binding: DialogArtistMenuBinding? = null
    /**
     * Read from the "extra_artist" argument; it stays null when that argument is absent, and then
     * the header is left unfilled.
     */
    private var artist: Artist? = null

    /**
     * Binds the views by hand. missingId is advanced to the next id just before each search, so
     * when a search returns null, missingId holds exactly that id. For example, if both add
     * buttons exist but btnDeleteArtist does not, the nesting stops there and the exception names
     * btnDeleteArtist.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_artist_menu, container, false)
        // Id of the first child view that could not be found
        var missingId = R.id.btnAddToPlaylist
        val btnAddToPlaylist = ViewBindings.findChildViewById<MaterialButton>(view, R.id.btnAddToPlaylist)
        if (btnAddToPlaylist != null) {
            missingId = R.id.btnAddToQueue
            val btnAddToQueue = ViewBindings.findChildViewById<MaterialButton>(view, R.id.btnAddToQueue)
            if (btnAddToQueue != null) {
                missingId = R.id.btnDeleteArtist
                val btnDeleteArtist = ViewBindings.findChildViewById<MaterialButton>(view, R.id.btnDeleteArtist)
                if (btnDeleteArtist != null) {
                    missingId = R.id.btnLikeAllSongs
                    val btnLikeAllSongs = ViewBindings.findChildViewById<MaterialButton>(view, R.id.btnLikeAllSongs)
                    if (btnLikeAllSongs != null) {
                        missingId = R.id.btnShare
                        val btnShare = ViewBindings.findChildViewById<MaterialButton>(view, R.id.btnShare)
                        if (btnShare != null) {
                            missingId = R.id.ivArtistCover
                            val ivArtistCover = ViewBindings.findChildViewById<ImageFilterView>(view, R.id.ivArtistCover)
                            if (ivArtistCover != null) {
                                missingId = R.id.tvArtistName
                                val tvArtistName = ViewBindings.findChildViewById<TextView>(view, R.id.tvArtistName)
                                if (tvArtistName != null) {
                                    missingId = R.id.tvTracksCount
                                    val tvTracksCount = ViewBindings.findChildViewById<TextView>(view, R.id.tvTracksCount)
                                    if (tvTracksCount != null) {
                                        missingId = R.id.view
                                        val divider = ViewBindings.findChildViewById<View>(view, R.id.view)
                                        if (divider != null) {
                                            missingId = R.id.view2
                                            val divider2 = ViewBindings.findChildViewById<View>(view, R.id.view2)
                                            if (divider2 != null) {
                                                // Reached only when all ten views were found; the
                                                // root is cast to ConstraintLayout, so the layout's
                                                // root must be one, or the cast throws.
                                                binding = DialogArtistMenuBinding(
                                                    view as ConstraintLayout, btnAddToPlaylist,
                                                    btnAddToQueue, btnDeleteArtist, btnLikeAllSongs, btnShare,
                                                    ivArtistCover, tvArtistName, tvTracksCount, divider,
                                                    divider2, 2
                                                )
                                                return binding!!.root
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a failed lookup; the resource name turns the numeric id into a
        // readable name in the exception message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view references so the views can be collected while the fragment object
        // outlives its view.
        binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs for every dismissal, whether caused by a button popping the back stack or by the
        // user closing the sheet.
        AnalyticsLogger.getInstance().onDialogDismissed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The dialog's content sits inside the bottom-sheet container, so its parent is the view
        // that holds the BottomSheetBehavior. Opening fully expanded with skipCollapsed set means
        // dragging down hides the sheet instead of stopping at a peek height.
        val bottomSheet = view.parent as View
        BottomSheetBehavior.from(bottomSheet).apply { state = BottomSheetBehavior.STATE_EXPANDED }.skipCollapsed = true

        // The key must match the one the caller puts in the arguments; getParcelable returns null
        // when the key is missing.
        artist = arguments?.getParcelable("extra_artist")
        activity.let { activity ->
            if (activity != null && activity is MainActivity) {
                binding!!.let { b ->
                    if (artist != null) {
                        (b.tvArtistName as TextView).text = artist?.getArtistName()
                        val count = artist?.songCount
                        // A count above 1 picks R.string.tracks, and any other value picks
                        // R.string.track; with a count of 5, the text becomes "5", a space, and
                        // the tracks string.
                        val str = if (count!! > 1) activity.resources.getString(R.string.tracks) else activity.resources.getString(R.string.track)
                        (b.tvTracksCount as TextView).text = "$count $str"
                        // Loads the cover through an ArtistImageModel wrapper with artist-specific
                        // options, shows the placeholder until the image arrives, and then
                        // cross-fades to it.
                        GlideManager.with(activity)
                            .load(ArtistImageModel(artist!!))
                            .artistImageOptions(artist!!)
                            .placeholder(R.drawable.artist_placeholder)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(binding!!.ivArtistCover as ImageFilterView)
                    }
                }
            }

            // Buttons are wired only under MainActivity, because the handlers use its
            // supportFragmentManager and the fragmentContainerView nav host.
            if (activity is MainActivity) {
                binding!!.let { b ->
                    (b.btnDeleteArtist as MaterialButton).setClickListener("artist menu dialog delete btn") {
                        // Closes this menu first, then shows DeleteDialog through the activity's
                        // fragment manager with the "delete_artist" type and a copy of the
                        // artist's songs.
                        findNavController(this)?.popBackStack()
                        val bundle = Bundle().apply {
                            putParcelableArrayList("extra_songs", ArrayList(artist?.allSongs!!))
                            putString("delete_type", "delete_artist")
                        }
                        DeleteDialog(
                            "delete_artist",
                            ArrayList(artist?.allSongs!!)
                        ).show(activity.supportFragmentManager, "delete_dialog")
                    }
                    (b.btnAddToQueue as MaterialButton).setClickListener("artist menu dialog add to queue btn") {
                        // Only act while this dialog is still the current destination
                        val destination = NavHostFragment.findNavController(this).currentDestination
                        // Skips the work when navigation has already left this dialog, for example
                        // after a quick second tap, so popBackStack cannot remove some other
                        // destination.
                        if (destination != null && destination.id == R.id.artistMenuDialog) {
                            NavHostFragment.findNavController(this).popBackStack()
                            // When the player is ready, the songs are queued immediately;
                            // otherwise the same steps are passed to AnalyticsLogger.runWhenReady.
                            val isPrepared = PlayerManager.isReady()
                            if (isPrepared) {
                                artist?.let { artist ->
                                    val songList = artist.allSongs
                                    // The snackbar appears only when addToQueue reports success;
                                    // its message is singular for exactly one song and plural
                                    // otherwise.
                                    if (PlayerManager.addToQueue(songList)) {
                                        val snackbar = CustomSnackbar(activity)
                                        snackbar.invalidate()
                                        snackbar.message = activity.resources.getString(
                                            if (songList.size == 1)
                                                R.string.song_added_to_playing_queue
                                            else
                                                R.string.songs_added_to_playing_queue
                                        )
                                        snackbar.invalidate()
                                        snackbar.applyBackground()
                                        snackbar.cornerRadius = 8.0f
                                        snackbar.iconSize = 4
                                        snackbar.duration = 0
                                        snackbar.applyStyle()
                                        val actionText = activity.getString(R.string.view)
                                        // The queue size is read when the action is tapped, not
                                        // when the snackbar is built, so indicator_position is the
                                        // last index at that moment; for example, a queue of 12
                                        // gives 11.
                                        snackbar.onActionClick = {
                                            val args = BundleUtils.logEvent("artist menu dialog add queue view")
                                            args.putInt("indicator_position", PlayerManager.getQueue().size - 1)
                                            Navigation.findNavController(activity, R.id.fragmentContainerView).navigate(R.id.currentQueueDialog, args, null, null)
                                        }
                                        snackbar.actionText = actionText
                                        // The action text and handler are both set before show, so
                                        // the View action is present from the start.
                                        snackbar.show()
                                    }
                                }
                            } else {
                                // Repeats the ready branch's queueing and snackbar steps inside
                                // the callback; artist is read again there, so the value current
                                // at run time is used.
                                AnalyticsLogger.getInstance().runWhenReady {
                                    artist?.let { artist ->
                                        val songList = artist.allSongs
                                        if (PlayerManager.addToQueue(songList)) {
                                            val snackbar = CustomSnackbar(activity)
                                            snackbar.invalidate()
                                            snackbar.message = activity.resources.getString(
                                                if (songList.size == 1)
                                                    R.string.song_added_to_playing_queue
                                                else
                                                    R.string.songs_added_to_playing_queue
                                            )
                                            snackbar.invalidate()
                                            snackbar.applyBackground()
                                            snackbar.cornerRadius = 8.0f
                                            snackbar.iconSize = 4
                                            snackbar.duration = 0
                                            snackbar.applyStyle()
                                            val actionText = activity.getString(R.string.view)
                                            snackbar.onActionClick = {
                                                val args = BundleUtils.logEvent("artist menu dialog add queue view")
                                                args.putInt("indicator_position", PlayerManager.getQueue().size - 1)
                                                Navigation.findNavController(activity, R.id.fragmentContainerView).navigate(R.id.currentQueueDialog, args, null, null)
                                            }
                                            snackbar.actionText = actionText
                                            snackbar.show()
                                        }
                                    }
                                }
                            }
                        }
                    }
                    (b.btnAddToPlaylist as MaterialButton).setClickListener("artist menu dialog add to playlist btn") {
                        // Pops this menu, then opens the playlist picker with the artist's songs
                        // under "extra_songs"; the cast requires allSongs to be an ArrayList at
                        // runtime.
                        findNavController(this)?.popBackStack()
                        val bundle = Bundle().apply {
                            putParcelableArrayList("extra_songs", artist?.allSongs as ArrayList<Song>)
                        }
                        findNavController(this)?.navigate(
                            R.id.addToPlaylistDialog,
                            bundle,
                            null,
                            null
                        )
                    }
                    (b.btnLikeAllSongs as MaterialButton).setClickListener("artist menu dialog like all songs btn") {
                        // With no artist nothing is toggled, but the menu still closes below.
                        artist?.let {
                            // Passes the whole song list to a single toggle call instead of
                            // toggling each song separately.
                            MusicPlayer.getInstance().toggleMultipleFavorite(it.allSongs)
                        }
                        findNavController(this)?.popBackStack()
                    }
                    (b.btnShare as MaterialButton).setClickListener("artist menu dialog share btn") {
                        // Builds one share intent covering all of the artist's songs and wraps it
                        // in a system chooser with no title; the menu closes only after the
                        // chooser has been started.
                        val share = artist?.let { FormatHelper.createShareIntent(activity, it.allSongs) }
                        activity.startActivity(Intent.createChooser(share, null))
                        findNavController(this)?.popBackStack()
                    }
                }
            }
        }
    }
}
