/*
 * Shows a bottom-sheet menu of actions for one album. The album and an "album_artist_exist" flag
 * come from the fragment arguments. onViewCreated expands the sheet, fills the header from the
 * album's first song, and then wires each button. Every handler except add-to-queue and like-all
 * pops this dialog off the navigation back stack before it acts. Share and like-all do their work
 * first and pop after it. The binding exists only between onCreateView and onDestroyView, so each
 * binding!! access relies on running inside that window.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.dialogs

import common.BundleUtils as AnalyticsUtils
import android.content.ContentUris
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.navigation.Navigation
import base.BaseDialogFragment
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.helper.FormatHelper
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Album
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity
import databinding.DialogAlbumMenuBinding
import ic.setClickListener as setOnSingleClickListener
import com.pelnotra.mp3playerfree.audioplayerapp.ui.home.HomeFragment as AdsManager
import pc.AnalyticsLogger
import pc.PlayerManager
import androidx.navigation.fragment.NavHostFragment
import jk.FragmentNavController
import snackbar.CustomSnackbar

class AlbumMenuDialog : BaseDialogFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment does not keep the view
     * hierarchy after its view is destroyed.
     */
    private var binding: DialogAlbumMenuBinding? = null
    /**
     * Read from the "extra_album" argument in onViewCreated. While it is null, the header is left
     * unfilled and the album?. chains in the handlers pass null along.
     */
    private var album: Album? = null
    /**
     * Decides which artist screen btnGoToArtist opens. It is false when the arguments bundle or
     * the key is missing.
     */
    private var albumArtistExist: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with the container for layout params but not attached, because the fragment
        // framework attaches the returned root itself.
        val view = inflater.inflate(R.layout.dialog_album_menu, container, false)
        binding = DialogAlbumMenuBinding.bind(view)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs on every dismissal, whether it comes from a button's popBackStack or from the user
        // closing the sheet.
        AnalyticsLogger.getInstance().logAnalytics()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The behaviour is looked up on the parent, not on the view itself.
        // BottomSheetBehavior.from throws if that parent's layout params carry no
        // BottomSheetBehavior.
        val parentView = view.parent as View
        BottomSheetBehavior.from(parentView).apply {
            peekHeight = BottomSheetBehavior.PEEK_HEIGHT_AUTO
            // Opened fully expanded so every action button is visible without dragging. The auto
            // peek height applies once the sheet is dragged down.
            state = BottomSheetBehavior.STATE_EXPANDED
            isDraggable = true
        }
        album = arguments?.getParcelable("extra_album")
        albumArtistExist = arguments?.getBoolean("album_artist_exist") ?: false

        activity?.let {
            // The header is only filled when the host is MainActivity. Glide.with(it) ties the
            // image request to that activity's lifecycle.
            if (it is MainActivity) {
                binding!!.apply {
                    album?.let { album ->

                        tvAlbumTitle.text = album.firstSong.albumName

                        tvArtistName.text = album.firstSong.artistName

                        Glide.with(it)
                            .load(
                                ContentUris.withAppendedId(
                                    Uri.parse("content://media/external/audio/albumart"),
                                    album.firstSong?.albumId!!
                                )
                            )
                            .placeholder(R.drawable.album_placeholder)
                            .into(ivAlbumCover)
                    }
                }
            }
        }


        activity?.let { fragmentActivity ->
            if (fragmentActivity is MainActivity) {

                binding!!.apply {

                    btnDeleteAlbum.setOnSingleClickListener("album menu dialog delete btn") {
                        // The menu is popped first. The delete dialog is then shown through the
                        // activity's supportFragmentManager rather than this fragment's, since
                        // this fragment is being removed.
                        FragmentNavController.findNavControllerOrNull(this@AlbumMenuDialog)?.popBackStack()
                        // Built but not handed to the delete dialog
                        val bundle = Bundle()
                        bundle.putParcelableArrayList("extra_songs", ArrayList(album?.songs!!))
                        bundle.putString("delete_type", "delete_album")
                        // The delete dialog receives its type and a fresh ArrayList copy of the
                        // album's songs directly through its constructor.
                        DeleteDialog("delete_album", ArrayList(album?.songs!!))
                            .show(fragmentActivity.supportFragmentManager, "delete_dialog")
                    }

                    btnAddToQueue.setOnSingleClickListener("album menu dialog add to queue btn") {
                        // Pops only while the current destination is still this menu, so a handler
                        // firing after the menu has already left does not pop some other screen.
                        val destination = NavHostFragment.findNavController(this@AlbumMenuDialog).currentDestination
                        if (destination != null && destination.id == R.id.albumMenuDialog) {
                            NavHostFragment.findNavController(this@AlbumMenuDialog).popBackStack()
                            // If the player is ready, the songs are queued at once. Otherwise the
                            // same queueing and snackbar run later through runWhenServiceReady.
                            if (PlayerManager.isReady()) {
                                album?.songs?.let { songs ->
                                    if (PlayerManager.addToQueue(songs)) {
                                        CustomSnackbar(
                                            fragmentActivity
                                        ).apply {
                                            update()
                                            // Message choice: an album with 1 song uses
                                            // song_added_to_playing_queue, and one with 12 songs
                                            // uses songs_added_to_playing_queue.
                                            message = (if (songs.size == 1) fragmentActivity.resources.getString(R.string.song_added_to_playing_queue)
                                            else fragmentActivity.resources.getString(R.string.songs_added_to_playing_queue))
                                            update()
                                            initView()
                                            cornerRadius =
                                                8f
                                            padding = 4
                                            margin = 0
                                            applyLayout()
                                            actionText =
                                                fragmentActivity.getString(
                                                    R.string.view
                                                )
                                            // Tapping "view" opens currentQueueDialog with
                                            // indicator_position set to the last queue index. The
                                            // index is read when the action is tapped, not when
                                            // the songs were added. For example, a queue of 10
                                            // gives 9.
                                            actionListener =
                                                {
                                                    val bundle = AnalyticsUtils.createEventBundle("album menu dialog add queue view")
                                                    bundle.putInt(
                                                        "indicator_position",
                                                        PlayerManager
                                                            .getQueue()
                                                            .size - 1
                                                    )
                                                    Navigation.findNavController(fragmentActivity, R.id.fragmentContainerView)
                                                        .navigate(
                                                            R.id.currentQueueDialog,
                                                            bundle,
                                                            null,
                                                            null
                                                        )
                                                }
                                            show()
                                        }
                                    }
                                }
                            } else {
                                // Deferred path: the album is read again when the callback runs,
                                // so the songs queued are whatever album holds at that moment.
                                AnalyticsLogger.getInstance().runWhenServiceReady {
                                    album?.songs?.let { songs ->
                                        val isSongsAdded = PlayerManager.addToQueue(songs)
                                        if (isSongsAdded) {
                                            CustomSnackbar(
                                                fragmentActivity
                                            ).apply {
                                                update()
                                                message = (if (songs.size == 1) fragmentActivity.resources.getString(R.string.song_added_to_playing_queue)
                                                else fragmentActivity.resources.getString(R.string.songs_added_to_playing_queue))
                                                update()
                                                initView()
                                                cornerRadius =
                                                    8f
                                                padding = 4
                                                margin = 0
                                                applyLayout()
                                                actionText =
                                                    fragmentActivity.getString(
                                                        R.string.view
                                                    )
                                                actionListener =
                                                    {
                                                        val bundle = AnalyticsUtils.createEventBundle("album menu dialog add queue view")
                                                        bundle.putInt(
                                                            "indicator_position",
                                                            PlayerManager
                                                                .getQueue()
                                                                .size - 1
                                                        )
                                                        Navigation.findNavController(fragmentActivity, R.id.fragmentContainerView)
                                                            .navigate(
                                                                R.id.currentQueueDialog,
                                                                bundle,
                                                                null,
                                                                null
                                                            )
                                                    }
                                                show()
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }


                    btnAddToPlaylist.setOnSingleClickListener("album menu dialog add to playlist btn") {
                        // The controller is looked up again after the pop. If
                        // findNavControllerOrNull returns null, both the pop and the navigation
                        // are skipped.
                        FragmentNavController.findNavControllerOrNull(this@AlbumMenuDialog)?.popBackStack()
                        val bundle = Bundle()
                        // Songs are copied into an ArrayList so they can be stored as a parcelable
                        // list under "extra_songs" for addToPlaylistDialog.
                        bundle.putParcelableArrayList("extra_songs", album?.songs?.let { songs -> ArrayList(songs) }!!)
                        FragmentNavController.findNavControllerOrNull(this@AlbumMenuDialog)
                            ?.navigate(R.id.addToPlaylistDialog, bundle, null, null)
                    }


                    btnLikeAllSongs.setOnSingleClickListener("album menu dialog like all songs btn") {
                        // All of the album's songs are passed in one call to
                        // toggleMultipleFavorite. The menu is popped only after that call returns.
                        album?.songs?.let { songs ->
                            AdsManager.getInstance()
                                .toggleMultipleFavorite(songs)
                        }
                        FragmentNavController.findNavControllerOrNull(this@AlbumMenuDialog)?.popBackStack()
                    }


                    btnGoToArtist.setOnSingleClickListener("song menu dialog go to artist btn") {
                        FragmentNavController.findNavControllerOrNull(this@AlbumMenuDialog)?.popBackStack()
                        // When the album artist exists, the screen is opened by name with the
                        // first song's albumArtist. Otherwise artistDetailsFragment is opened by
                        // the first song's artistId. A null album puts a null value under either
                        // key.
                        if (albumArtistExist) {
                            FragmentNavController.findNavControllerOrNull(this@AlbumMenuDialog)?.navigate(
                                R.id.albumArtistDetailsFragment,
                                bundleOf("extra_artist_name" to album?.firstSong?.albumArtist),
                                null,
                                null
                            )
                        } else {
                            FragmentNavController.findNavControllerOrNull(this@AlbumMenuDialog)?.navigate(
                                R.id.artistDetailsFragment,
                                bundleOf("extra_artist_id" to album?.firstSong?.artistId),
                                null,
                                null
                            )
                        }
                    }


                    btnShare.setOnSingleClickListener("album menu dialog share btn") {
                        // The share intent is built from all of the album's songs. It is then
                        // wrapped in a chooser with no title, and the menu is popped after the
                        // activity starts.
                        val shareSongIntent = album?.songs?.let { songs -> FormatHelper.createShareIntent(fragmentActivity, songs) }
                        fragmentActivity.startActivity(
                            Intent.createChooser(
                                shareSongIntent,
                                null
                            )
                        )
                        FragmentNavController.findNavControllerOrNull(this@AlbumMenuDialog)?.popBackStack()
                    }

                }


            }
        }
    }

}
