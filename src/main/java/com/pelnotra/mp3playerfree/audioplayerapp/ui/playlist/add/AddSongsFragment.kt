/*
 * Lets the user pick songs from the library list and add them to a playlist that must already be
 * set in AddSongsViewModel when this screen opens. Both view models are scoped to the activity, so
 * the target playlist and the selection outlast this fragment. The adapter receives this fragment
 * as its FragmentCallbacks, and a collector on the selection also drives the add button's
 * visibility. The add button, the back arrow and the system back handler each clear the playlist
 * and selection before navigating up, so the next visit starts empty.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.ui.playlist.add

import android.os.Bundle
import me.zhanghai.android.fastscroll.FastScrollerBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.DebugLogger
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.adapters.AddSongsAdapter
import com.pelnotra.mp3playerfree.audioplayerapp.helper.ReloadType
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity
import com.pelnotra.mp3playerfree.audioplayerapp.ui.base.BaseFragment
import com.pelnotra.mp3playerfree.audioplayerapp.ui.base.setupToolbar
import com.pelnotra.mp3playerfree.audioplayerapp.ui.library.LibraryViewModel
import snackbar.CustomSnackbar
import ic.ClickHelper
import im.ViewExtensions
import jk.FragmentNavController
import pc.AnalyticsLogger
import util.CollectionUtils
import databinding.FragmentAddSongsBinding
import listeners.FragmentCallbacks
import addsongs.AddSongsViewModel
import xb.AdHelper

class AddSongsFragment : BaseFragment() , FragmentCallbacks {

    val songsViewModel: AddSongsViewModel by activityViewModels()
    val libraryViewModel: LibraryViewModel by activityViewModels()
    /**
     * Assigned only when the library has songs and the host is MainActivity, so it stays
     * uninitialized on the empty screen.
     */
    lateinit var addSongsAdapter: AddSongsAdapter
    /**
     * Non-null only between onCreateView and onDestroyView, which is why every access uses !!.
     */
    private var binding: FragmentAddSongsBinding? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAddSongsBinding.inflate(inflater, container, false)
        AnalyticsLogger.logEvent("add playlist songs frag on create view")
        AnalyticsLogger.logScreen("add playlist songs fragment")
        return binding!!.root
    }


    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }


    /**
     * Paired with onResume, so the back handler is registered only while this fragment is resumed.
     */
    override fun onPause() {
        super.onPause()
        clearBackPressedCallback()
    }

    override fun onResume() {
        super.onResume()
        DebugLogger.debugLog(this, "onResume AddSongsFragment = called")
        // On back press, show the back ad first and leave the screen once it allows it
        setBackPressedCallback {
            DebugLogger.debugLog(this, "onBackPressed ${javaClass.simpleName} = called")
            AnalyticsLogger.mainActivity().showBackAdBeforePop {
                // The state is cleared and the screen left only when the callback reports true;
                // otherwise the user stays here with the selection intact.
                if (it){
                    AdHelper.showInterstitial(activity as MainActivity){ adState ->
                        if (adState == "on_impression"){
                            AnalyticsLogger.logEvent("add songs screen interstitial")
                        }
                        AnalyticsLogger.logEvent("add songs back ad $adState")
                    }
                    // As with the back arrow, the next visit starts empty.
                    songsViewModel.playlist = null
                    songsViewModel.selectedSongs.value.clear()
                    FragmentNavController.findNavControllerSafely(this)?.navigateUp()
                }
            }

        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.apply {

            val localList = libraryViewModel.allSongs.value
            toolbar.setupToolbar()
            // A null or empty library shows the no-music group and hides the add button instead of
            // building the list.
            if (!localList.isNullOrEmpty()) {
                val list = localList as MutableList<Song>
                activity?.let { context ->
                    if (context is MainActivity){
                        FastScrollerBuilder(rvAllSongs).build()
                        addSongsAdapter = AddSongsAdapter(context, this@AddSongsFragment)
                        rvAllSongs.apply {
                            layoutManager = LinearLayoutManager(context)
                            adapter = addSongsAdapter
                        }
                        addSongsAdapter.submitList(list)
                    }
                }
            } else {
                ViewExtensions.show(noMusicGroup)
                ViewExtensions.hide(ivAddButton)
            }

            // Each selection the flow emits re-runs the visibility check.
            lifecycleScope.launchWhenStarted {
                songsViewModel.selectedSongs.collect {
                    updateAddButtonVisibility(it)
                }
            }

            ClickHelper.setOnSafeClickListener(ivAddButton, "add songs frag ad btn"){
                // A click with nothing selected does nothing, even if the button is still visible.
                if (songsViewModel.selectedSongs.value.isNotEmpty()) {

                    // The insert is not awaited, but it is queued on the database dispatcher
                    // before the reload below reads the playlists there, one task at a time.
                    songsViewModel.playlist!!.let {
                        // The playlist and the selection are read before the reset below clears
                        // them.
                        val songs = CollectionUtils.toPlaylistSongs(it, songsViewModel.selectedSongs.value)
                        libraryViewModel.addSongsToPlaylist(songs)
                    }
                    // Read here because the clear below would otherwise make it 0.
                    val size = songsViewModel.selectedSongs.value.size
                    activity?.let {
                        if (it is MainActivity) {
                            CustomSnackbar(it).apply {
                                prepare()
                                // The count picks the string, for example 1 uses
                                // x_song_added_to_playlist and 3 uses x_songs_added_to_playlist
                                // with 3.
                                message = if (size == 1) it.resources.getString(R.string.x_song_added_to_playlist, size) else it.resources.getString(R.string.x_songs_added_to_playlist, size)
                                prepare()
                                build()
                                show()
                            }
                        }
                    }
                    songsViewModel.playlist = null
                    songsViewModel.selectedSongs.value.clear()
                    // Reloads playlists so the other screens show the new song counts after
                    // navigating up.
                    libraryViewModel.reload(ReloadType.Playlists)
                    FragmentNavController.findNavControllerSafely(this@AddSongsFragment)?.navigateUp()
                }
            }
            // Leaves at once, with no back ad.
            ClickHelper.setOnSafeClickListener(ivBackButton, "add songs frag back btn"){
                songsViewModel.playlist = null
                songsViewModel.selectedSongs.value.clear()
                FragmentNavController.findNavControllerSafely(this@AddSongsFragment)?.navigateUp()
            }

        }
    }

    /**
     * Ignores dataSet and reads the shared selection in the view model, so it gives the same
     * result whether the adapter or the collector calls it.
     */
    override fun updateAddButtonVisibility(dataSet: ArrayList<Song>) {
        if (songsViewModel.selectedSongs.value.isNotEmpty()) {
            ViewExtensions.show(binding!!.ivAddButton)
        } else {
            ViewExtensions.hide(binding!!.ivAddButton)
        }
    }


}
