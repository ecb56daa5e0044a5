/*
 * Shows the artist list from the activity-scoped LibraryViewModel in a RecyclerView. A saved
 * preference picks a three-column grid or a linear list, and an empty-state group replaces the
 * list when there are no artists. Artists arrive through the observed artists LiveData or through
 * updateArtists, which HomeFragment can call while this fragment sits in its artistsListeners set
 * between onResume and onPause. On the home destination it also installs a back handler: the first
 * back press clears the view model's dirty state, otherwise the app exits on two presses. The
 * fragment registers with AnalyticsLogger in onViewCreated and unregisters in onDestroyView.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.ui.artists

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import me.zhanghai.android.fastscroll.FastScrollerBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelnotra.mp3playerfree.audioplayerapp.ui.base.BaseFragment
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.adapters.ArtistAdapter
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Artist
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.AnalyticsHolder
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity
import com.pelnotra.mp3playerfree.audioplayerapp.ui.home.HomeFragment
import com.pelnotra.mp3playerfree.audioplayerapp.ui.library.LibraryViewModel
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentArtistsBinding
import im.hide
import im.show
import base.AlbumsSpanSizeLookup
import javax.inject.Inject
import listeners.ArtistListener
import listeners.PlaybackListener
import listeners.RefreshListener
import listeners.SelectionListener
import xb.AdHelper
import xc.SharedPrefUtils
import com.pelnotra.mp3playerfree.audioplayerapp.ui.home.HomeFragment as AdsManager
import pc.AnalyticsLogger
import jk.findNavController

@AndroidEntryPoint
class ArtistsFragment : BaseFragment(), PlaybackListener, RefreshListener, SelectionListener,
    ArtistListener {

    /**
     * Assigned only in setupRecyclerView, and only when the host is a MainActivity; observeArtists
     * and onPause read it and would throw if that never happened.
     */
    private lateinit var artistAdapter: ArtistAdapter
    /**
     * Scoped to the activity, so isDirty, artists and artistCloseAdHandler are shared with other
     * fragments of that activity.
     */
    private val libraryViewModel: LibraryViewModel by activityViewModels()
    val viewModel: LibraryViewModel
        get() = libraryViewModel
    /**
     * Non-null only between onCreateView and onDestroyView; the !! reads below rely on being
     * called inside that window.
     */
    var binding: FragmentArtistsBinding? = null

    val sharedPrefUtils: SharedPrefUtils by lazy { getPrefUtils() }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentArtistsBinding.inflate(inflater, container, false)
        val firebaseAnalytics = AnalyticsHolder.firebaseAnalytics
        AnalyticsLogger.logEvent("artists frag on create view")
        AnalyticsLogger.logScreen("artists fragment")
        return binding?.root!!
    }

    /**
     * Playback service callbacks are accepted but ignored here.
     */
    override fun onServiceConnected() {}
    override fun onServiceDisconnected() {}
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        AnalyticsLogger.getInstance().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        // Tied to viewLifecycleOwner, so emissions stop once the view is destroyed and binding is
        // cleared.
        viewModel.artists.observe(viewLifecycleOwner, Observer { observeArtists(it) })
        AnalyticsLogger.getInstance().register(this)
    }

    private fun observeArtists(artists: List<Artist>) {
        if (artists.isNotEmpty()) {
            binding!!.rvArtists.show()
            binding!!.noArtistGroup.hide()
            // The adapter gets its own ArrayList built from the emitted list, not the LiveData's
            // list instance.
            val updatedArtists = ArrayList<Artist>(artists)
            artistAdapter.data = updatedArtists
            artistAdapter.notifyDataSetChanged()
        } else {
            binding!!.rvArtists.hide()
            binding!!.noArtistGroup.show()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun updateArtists() {
        // Reads the current value instead of waiting for an emission; a null value and an empty
        // list both show the empty-state group.
        val artistList = viewModel.artists.value
        if (!artistList.isNullOrEmpty()) {
            binding!!.rvArtists.show()
            binding!!.noArtistGroup.hide()
            // Rebuilds the adapter and layout manager so a changed grid preference applies. For
            // example, turning isGridLayout from false to true replaces the LinearLayoutManager
            // with a 3-span GridLayoutManager.
            setupRecyclerView()
            val updatedArtists = ArrayList<Artist>(artistList)
            artistAdapter.data = updatedArtists
            artistAdapter.notifyDataSetChanged()
        } else {
            binding!!.rvArtists.hide()
            binding!!.noArtistGroup.show()
        }
    }


    private fun setupRecyclerView() {
        val context = activity
        // With any other host activity, nothing is set up and artistAdapter stays uninitialized.
        if (context != null && context is MainActivity) {
            binding!!.let {
                FastScrollerBuilder(it.rvArtists).build()
                artistAdapter = ArtistAdapter(
                    context,
                    this,
                    this,
                    viewModel,
                    sharedPrefUtils.isGridLayout()
                )
                if (sharedPrefUtils.isGridLayout()) {
                    val layoutManager = GridLayoutManager(context, 3)
                    layoutManager.setSpanSizeLookup(AlbumsSpanSizeLookup(this, 1))
                    it.rvArtists.layoutManager = layoutManager
                } else if (!sharedPrefUtils.isGridLayout()) {
                    it.rvArtists.layoutManager = LinearLayoutManager(context)
                }
                it.rvArtists.adapter = artistAdapter
            }
        }
    }

    override fun onResume() {
        super.onResume()
        logDebug("onResume ArtistsFragment = called")
        // Lets HomeFragment call updateArtists on this fragment; the matching removal is in
        // onPause.
        HomeFragment.instance.artistsListeners.add(this)
        val navController: NavController? = findNavController()
        val currentDestination = navController?.currentDestination?.id
        // The back handler is installed only while the current destination is homeFragment.
        currentDestination?.let { destinationId ->
            if (destinationId == R.id.homeFragment) {
                setBackPressedHandler {
                    logDebug("onBackPressed ${this@ArtistsFragment::class.java.simpleName} = called")
                    // While dirty, a back press clears the state, re-enables the tabs, refreshes
                    // through artistCloseAdHandler and then drops that reference, without offering
                    // to exit.
                    if (viewModel.isDirty) {
                        viewModel.resetState()
                        AdsManager.getInstance().enableTabs()
                        viewModel.artistCloseAdHandler?.notifyDataSetChanged()
                        viewModel.artistCloseAdHandler = null
                    } else {
                        // When the prompt answers true, the first press sets exitPending and a
                        // press within 2500 ms finishes the task. For example, presses at 0 s and
                        // 1.5 s exit the app, while a press at 3 s counts as a first press again.
                        // showExitAd runs on both presses.
                        AnalyticsLogger.getInstance().getExitPrompt {
                            if (it) {
                                if (HomeFragment.exitPending) {
                                    AdHelper.loadExitAd()
                                    requireActivity().finishAffinity()
                                } else {
                                    HomeFragment.exitPending = true
                                }
                                AdsManager.getInstance().showExitAd()
                                // A second back press only exits within this delay
                                Handler(Looper.getMainLooper()).postDelayed({
                                    HomeFragment.exitPending = false
                                },2500)
                            }
                        }
                    }
                }
            }
        }
    }




    override fun onPause() {
        super.onPause()
        // Stops HomeFragment from pushing updates once the fragment is no longer resumed.
        HomeFragment.instance.artistsListeners.remove(this)
        HomeFragment.instance

        // Removed here so back presses on other screens no longer reach this fragment's handler.
        removeBackPressedHandler()

        // Selection state left pending on pause is cleared here, so the fragment resumes without
        // it.
        if (viewModel.isDirty) {
            viewModel.resetState()
            HomeFragment.instance.enableTabs()
            artistAdapter.notifyDataSetChanged()
        }
    }


    /**
     * Playback and queue events do not affect the artist list, so these overrides do nothing.
     */
    override fun onRepeatModeChanged() {

    }

    override fun onShuffleModeChanged() {

    }

    override fun onMediaStoreChanged() {

    }

    /**
     * Ignores the click while on albumDetailsFragment. Otherwise it opens artist details with the
     * artist id, and the shared image's transition name is that id as a string.
     */
    override fun onArtistClick(position: Int, artistList: List<Artist>, imageView: ImageFilterView) {
        val firebaseAnalytics = AnalyticsHolder.firebaseAnalytics
        AnalyticsLogger.logEvent("artists_frag_item_click")
        val currentDestination: Int? = findNavController()?.currentDestination?.id
        if (currentDestination == R.id.albumDetailsFragment) {
            return
        } else {
            findNavController()?.navigate(
                R.id.artistDetailsFragment,
                bundleOf("extra_artist_id" to artistList[position].id),
                null,
                FragmentNavigatorExtras(imageView to "${artistList[position].id}")
            )
        }
        // Reached only after the navigate branch, because the albumDetailsFragment case returns
        // first.
        setReenterTransition(null)
    }

    override fun onQueueChanged() {
    }

    override fun onFavoriteStateChanged() {
    }

    override fun onPlayingMetaChanged() {
    }

    override fun onPlayStateChanged() {

    }
}
