/*
 * Shows a bottom-sheet dialog that creates a playlist from a typed name, filled with songs passed
 * in the "extra_songs" argument when there are any. onViewCreated expands the sheet, reads the
 * songs and wires the create, cancel and focus handlers. Create hands a non-empty song list to the
 * view model; otherwise savePlaylist runs on the IO dispatcher, checks the repository for a
 * playlist with the same name, and inserts and reloads only when none exists. Every create click,
 * even one with an empty name, then logs analytics, refreshes the view model, clears its adapter
 * and navigates up.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.dialogs

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.animation.DecelerateInterpolator
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import base.BaseDialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.databinding.DialogCreatePlaylistBinding
import com.pelnotra.mp3playerfree.audioplayerapp.helper.ReloadType
import com.pelnotra.mp3playerfree.audioplayerapp.room.entity.PlaylistEntity
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity
import com.pelnotra.mp3playerfree.audioplayerapp.ui.library.LibraryViewModel
import pc.AnalyticsLogger
import com.pelnotra.mp3playerfree.audioplayerapp.ui.home.HomeFragment as HomeEvents
import ic.clicksWithDebounce
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import snackbar.CustomSnackbar
import jk.findNavControllerSafely
import java.util.ArrayList

class CreatePlaylistDialog : BaseDialogFragment() {

    private val viewModel: LibraryViewModel by activityViewModels()
    /**
     * Set in onCreateView and cleared in onDestroyView, so the non-null assertions below only hold
     * while the view exists.
     */
    private var binding: DialogCreatePlaylistBinding? = null

    /**
     * Null or empty means the playlist is created without songs.
     */
    private var songs: ArrayList<Parcelable>? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding =
            DialogCreatePlaylistBinding.inflate(
                inflater,
                container,
                false
            )
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }


    /**
     * Runs on every dismissal, whether from create, cancel or another way of closing the sheet.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        AnalyticsLogger.mainActivity().onCreatePlaylistDismissed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (view.parent as View).run {
            BottomSheetBehavior.from(this).apply {
                state = BottomSheetBehavior.STATE_EXPANDED
                peekHeight = -1
                // With skipCollapsed set, the sheet goes from expanded straight to hidden instead
                // of stopping at its peek height.
                skipCollapsed = true
            }
        }

        songs = arguments?.getParcelableArrayList<Parcelable>("extra_songs")


        binding!!.run {

            btnCreate.clicksWithDebounce("create playlist dialog create btn") {
                val playlistName = etPlaylistName.text.toString()
                // TextUtils.isEmpty only checks for zero length, so a name made of spaces, such as
                // " ", is accepted.
                if (TextUtils.isEmpty(playlistName)) {
                    (activity as? MainActivity)?.run {
                        CustomSnackbar(this).apply {
                            message = getString(R.string.playlist_name_cant_be_empty)
                            prepare()
                            applyStyle()
                            show()
                        }
                    }
                } else {
                    (if (songs.isNullOrEmpty()) null
                    else songs)?.let {
                        // Save playlist with the given songs
                        viewModel.createPlaylistWithSongs(requireContext(), playlistName, it)
                    }
                    // This check and the one above cover opposite cases, so exactly one save path
                    // runs. The coroutine uses viewModelScope, so it keeps running after
                    // navigateUp closes the dialog.
                    if (songs.isNullOrEmpty()) {
                        // saving playlist without songs
                        viewModel.viewModelScope.launch(Dispatchers.IO) {
                            savePlaylist(playlistName)
                        }
                    }
                }
                // openedFrom decides which screen's analytics logger records the click.
                if (viewModel.openedFrom == "playlist_songs") {
                    AnalyticsLogger.playlistDetails().onCreatePlaylistClicked()
                } else {
                    HomeEvents.current().onCreatePlaylistClicked()
                }
                viewModel.refresh()
                // The stored adapter is notified once and then released, so a later dialog will
                // not notify it again.
                viewModel.adapter?.notifyDataSetChanged()
                viewModel.adapter = null

                findNavControllerSafely()?.navigateUp()
            }

            btnCancel.clicksWithDebounce("create playlist dialog cancel btn") {
                findNavControllerSafely()?.navigateUp()
            }

            etPlaylistName.onFocusChangeListener =
                View.OnFocusChangeListener { _, hasFocus ->
                    try {
                        // The shared animator reference decides the branch. Focus with no stored
                        // animator shrinks the field to 0.87 and shifts it right by a ninth of its
                        // width, for example 100 px for a 900 px field. Any focus change while an
                        // animator is stored cancels it and animates back to full scale and zero
                        // offset.
                        if (hasFocus && MyViewPropertyAnimator.animator == null) {
                            MyViewPropertyAnimator.animator =
                                etPlaylistName.animate()
                                    .setStartDelay(100)
                                    .scaleX(0.87f)
                                    .scaleY(0.87f)
                                    .setInterpolator(DecelerateInterpolator())
                                    .translationX((etPlaylistName.width / 9).toFloat())
                        } else if (MyViewPropertyAnimator.animator != null) {
                            MyViewPropertyAnimator.animator?.cancel()
                            MyViewPropertyAnimator.animator = null
                            MyViewPropertyAnimator.animator =
                                etPlaylistName.animate()
                                    .setStartDelay(100)
                                    .scaleX(1f)
                                    .scaleY(1f)
                                    .setInterpolator(DecelerateInterpolator())
                                    .translationX((0).toFloat())
                        }
                    } catch (_: Exception) {
                    }
                }
        }
    }

    /**
     * Matches existing playlists by the exact name string, and is called only from the IO
     * coroutine above.
     */
    private suspend fun savePlaylist(playlistName: String) {
        val playlistSameName: List<PlaylistEntity> =
            viewModel.repository.playlist(playlistName)
        if (playlistSameName.isNotEmpty()) {

            // The snackbar must be shown on the main thread. The safe cast skips it when the
            // fragment has no MainActivity attached.
            withContext(Dispatchers.Main) {
                (activity as? MainActivity)?.run {
                    CustomSnackbar(this).apply {
                        message = getString(R.string.playlist_with_same_name_already_exist)
                        prepare()
                        applyStyle()
                        show()
                    }
                }
            }
        } else {
            // Only the name is set, so the entity's other fields keep their defaults.
            viewModel.repository.createPlaylist(
                PlaylistEntity(
                    playlistName = playlistName,
                )
            )
            withContext(Dispatchers.Main) {
                // The reload is switched to the main thread after the insert has completed.
                viewModel.reload(ReloadType.Playlists)
            }
        }
    }

    /**
     * Because this is a singleton, the stored animator outlives any one dialog, and its null state
     * carries over to the next focus change.
     */
    object MyViewPropertyAnimator {
        @SuppressLint("StaticFieldLeak")
        var animator: ViewPropertyAnimator? = null
    }

    companion object {
        const val defaultValue = 0
    }
}
