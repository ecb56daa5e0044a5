/*
 * Shows a bottom-sheet menu for one playlist passed in the arguments under "extra_playlist", fills
 * in its title, track count, duration and cover, then wires each action button. Every action first
 * pops this dialog off the navigation back stack and then adds songs to the player queue, opens a
 * delete, sort, edit or add-songs screen, or launches a share chooser. The shared activity-scoped
 * view model is how the add-songs action hands the playlist on, and the binding is only valid
 * between onCreateView and onDestroyView.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.dialogs.playlist

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import base.BaseDialogFragment
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.dialogs.DeleteDialog
import com.pelnotra.mp3playerfree.audioplayerapp.helper.FormatHelper
import com.pelnotra.mp3playerfree.audioplayerapp.helper.findMainNavController
import com.pelnotra.mp3playerfree.audioplayerapp.room.PlaylistWithSongs
import com.pelnotra.mp3playerfree.audioplayerapp.room.entity.PlaylistEntity
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity
import databinding.DialogPlaylistMenuBinding
import ic.clicking
import covers.PlaylistCoverModel
import jk.FragmentNavController
import pc.AnalyticsLogger
import pc.PlayerManager
import snackbar.CustomSnackbar
import common.BundleUtils
import addsongs.AddSongsViewModel

@SuppressLint("UnsafeOptInUsageError")
class PlaylistMenuDialog: BaseDialogFragment() {
    /**
     * Cleared in onDestroyView, so the binding!! calls below are only valid while the view exists.
     */
    private var binding: DialogPlaylistMenuBinding?=null
    private lateinit var playlist: PlaylistWithSongs
    /**
     * Scoped to the activity rather than this dialog, so a value written here outlives the dialog
     * once it is popped.
     */
    private val viewModel: AddSongsViewModel by activityViewModels()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return DialogPlaylistMenuBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the fragment does not hold a destroyed view hierarchy.
        binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        AnalyticsLogger.getInstance().onDialogDismissed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Show the bottom sheet fully expanded
        BottomSheetBehavior.from(view.parent as View).apply {
            state = BottomSheetBehavior.STATE_EXPANDED
            peekHeight = BottomSheetBehavior.PEEK_HEIGHT_AUTO
            skipCollapsed = true
        }

        // Throws if the argument is missing, so callers must always supply "extra_playlist".
        playlist =arguments?.getParcelable("extra_playlist")!!
        (activity as? MainActivity)?.let { activity->
            binding!!.apply {
                tvPlaylistTitle.text=playlist.playlistEntity.playlistName
                // Playlist rows are converted with toSong so the formatter and the player work on
                // the same song type.
                tvTracksCountAndDuration.text=FormatHelper.formatTracksCountAndDuration(requireContext(),playlist.songs.map { it.toSong() })
                Glide.with(activity)
                    .load(PlaylistCoverModel(playlist))
                    .centerCrop()
                    .placeholder(R.drawable.playlist_placeholder)
                    .into(ivPlaylistCover)
            }
        }

//        Actions
        (activity as? MainActivity)?.let { activity->

            binding!!.apply {
                btnAddToQueue.clicking("playlist menu dialog add to queue btn") {
                    // Closes the menu before queueing, so the snackbar appears over the underlying
                    // screen.
                    FragmentNavController.find(this@PlaylistMenuDialog)?.popBackStack()
                    //                    add to queue
                    if (PlayerManager.isConnected()) {
                        // A snackbar is shown only when addToQueue returns true; on false nothing
                        // is shown.
                        if (PlayerManager.addToQueue(playlist.songs.map { it.toSong() })) {
//                            if successfully added song to queue , show snakebar
                            CustomSnackbar(activity).apply {
                                refresh()
                                // Exactly one song picks the singular message; any other count,
                                // including zero, picks the plural one.
                                message = if (playlist.songs.toMutableList().size == 1) activity.resources.getString(R.string.song_added_to_playing_queue) else activity.resources.getString(R.string.songs_added_to_playing_queue)
                                refresh()
                                applyMessage()
                                cornerRadius = 8f
                                duration = 4
                                anchor = 0
                                applyStyle()
                                val viewText = activity.getString(R.string.view)
                                actionListener = {
                                    val bundle = BundleUtils.createBundle("playlist menu dialog add queue view").apply {
                                        // The size is read when the action is tapped, not when the
                                        // snackbar is built, so it points at the queue's last
                                        // index at that moment: a queue of 5 songs gives position
                                        // 4.
                                        putInt("indicator_position",PlayerManager.getPlayingQueue().size-1)
                                    }
                                    activity.findMainNavController().navigate(R.id.currentQueueDialog, bundle,null,null)
                                }
                                actionText = viewText
                                show()
                            }
                        }
                    } else {
                        // When the player is not connected, the same queueing and snackbar logic
                        // is handed to runWhenConnected instead of running immediately.
                        AnalyticsLogger.getInstance().runWhenConnected {
                            if (PlayerManager.addToQueue(playlist.songs.map { it.toSong() })) {
                                //but if successfully added song to queue , show snakebar
                                CustomSnackbar(activity).apply {
                                    refresh()
                                    message = if (playlist.songs.toMutableList().size==1) activity.resources.getString(R.string.song_added_to_playing_queue) else activity.resources.getString(R.string.songs_added_to_playing_queue)
                                    refresh()
                                    applyMessage()
                                    cornerRadius = 8f
                                    duration = 4
                                    anchor = 0
                                    applyStyle()
                                    val viewText = activity.getString(R.string.view)
                                    actionListener = {
                                        val bundle = BundleUtils.createBundle("playlist menu dialog add queue view").apply {
                                            putInt("indicator_position",PlayerManager.getPlayingQueue().size-1)
                                        }
                                        activity.findMainNavController().navigate(R.id.currentQueueDialog, bundle,null,null)
                                    }
                                    actionText = viewText
                                    show()
                                }
                            }
                        }

                    }

                }

                btnDeletePlaylist.clicking("playlist menu dialog delete btn") {
//                    Set data for delete dialog and launch
                    val deletePlaylistList = arrayListOf<PlaylistEntity>()
                    deletePlaylistList.add(playlist.playlistEntity)
                    FragmentNavController.find(this@PlaylistMenuDialog)?.popBackStack()
                    Bundle().apply {
                        putParcelableArrayList("extra_playlists", ArrayList(deletePlaylistList))
                        putString("delete_type", "delete_playlist")
                    }
                    // Arguments are the delete type, an empty list, and a copy of the playlist
                    // list.
                    val deleteDialog= DeleteDialog(
                        "delete_playlist",
                        ArrayList(),
                        ArrayList(deletePlaylistList)
                    )
                    // Shown through the activity's fragment manager rather than this dialog's
                    // navigation, because this dialog has already been popped.
                    deleteDialog.show(activity.supportFragmentManager, "delete_dialog")

                }

                btnShare.clicking("playlist menu dialog share btn") {
//                    Share playlist songs
                    activity.startActivity(Intent.createChooser(FormatHelper.createShareIntent(activity,playlist.songs.map { it.toSong() }), null))
                    FragmentNavController.find(this@PlaylistMenuDialog)?.popBackStack()
                }

                btnSortBy.clicking("playlist menu dialog sort btn") {
//                    Open sort playlist dialog
                    FragmentNavController.find(this@PlaylistMenuDialog)?.popBackStack()
                    FragmentNavController.find(this@PlaylistMenuDialog)?.navigate(R.id.sortPlaylistSongDialog)
                }

                btnEditPlaylist.clicking("playlist menu dialog edit btn") {
//                    Open playlist edit fragment dialog
                    FragmentNavController.find(this@PlaylistMenuDialog)?.popBackStack()
                    // The edit screen gets the whole PlaylistWithSongs under the same
                    // "extra_playlist" key this dialog reads.
                    FragmentNavController.find(this@PlaylistMenuDialog)?.navigate(R.id.playlistEditFragment, Bundle(0).apply {
                        putParcelable("extra_playlist",playlist)
                    })
                }
                btnAddSongs.clicking("playlist menu dialog add songs btn") {
//                    Pass selected playlist and open add songs fragment dialog to add data in selected playlist
                    FragmentNavController.find(this@PlaylistMenuDialog)?.popBackStack()
                    // Set before navigating, so the playlist is already held in the
                    // activity-scoped model when the add-songs fragment opens.
                    viewModel.playlistIdReceivedSongs = playlist.playlistEntity
                    FragmentNavController.find(this@PlaylistMenuDialog)?.navigate(R.id.addSongsFragment)
                }
            }
        }
    }

}
