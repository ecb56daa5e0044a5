/*
 * Shows the shared library's albums in a recycler view, switching to an empty-state group when
 * there are none, and opens album details with a shared-element transition on tap. onViewCreated
 * registers with the event bus, observes the activity-scoped view model's albums and builds the
 * adapter. Each emission replaces the adapter's whole list. onResume and onPause add and remove
 * this fragment from HomeFragment's artistsListeners and the back-press callback. The view model's
 * albumsChanged flag decides whether pausing or pressing back refreshes adapters.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.ui.albums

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
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import base.AlbumsSpanSizeLookup
import com.pelnotra.mp3playerfree.audioplayerapp.ui.base.BaseFragment
import td.ExitRunnable
import com.bumptech.glide.DebugLogger
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.adapters.AlbumAdapter
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Album
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.AnalyticsHolder
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity
import com.pelnotra.mp3playerfree.audioplayerapp.ui.home.HomeFragment
import com.pelnotra.mp3playerfree.audioplayerapp.ui.library.LibraryViewModel
import databinding.FragmentAlbumsBinding
import im.hide
import im.show
import xb.AdHelper
import javax.inject.Inject
import listeners.AlbumClickListener
import listeners.NavigationListener
import listeners.PlaybackListener
import listeners.SelectionListener
import com.pelnotra.mp3playerfree.audioplayerapp.ui.home.HomeFragment as AdsManager
import pc.AnalyticsLogger
import jk.FragmentNavController
import xc.SharedPrefUtils
import androidx.navigation.fragment.FragmentNavigatorExtras

class AlbumsFragment : BaseFragment(), PlaybackListener, SelectionListener, AlbumClickListener,
    NavigationListener {

    val sharedPrefUtils: SharedPrefUtils by lazy { getPrefUtils() }

    private var _binding: FragmentAlbumsBinding? = null
    /**
     * Non-null accessor that is valid only between onCreateView and onDestroyView; reading it
     * outside that window throws.
     */
    private val binding get() = _binding!!
    /**
     * Activity-scoped, so other fragments share the same albums list, albumsChanged flag and
     * pendingAdapter.
     */
    val libraryViewModel: LibraryViewModel by activityViewModels()
    /**
     * Assigned only in setupRecyclerView when the host is MainActivity, with a new instance on
     * every call.
     */
    lateinit var albumAdapter: AlbumAdapter


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentAlbumsBinding.inflate(inflater, container, false)
        val analyticsHolder = AnalyticsHolder.firebaseAnalytics
        AnalyticsLogger.logEvent("albums frag on create view")
        AnalyticsLogger.logScreen("albums fragment")
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding lets the view hierarchy be released while the fragment instance
        // lives on.
        _binding = null
        AnalyticsLogger.eventBus().unregister(this)
    }


    override fun onPause() {
        HomeFragment.getInstance().artistsListeners.remove(this)
        // Only makes sure a home fragment instance exists
        HomeFragment.getInstance()
        removeBackPressCallback()
        super.onPause()
        // If albums changed while this screen was shown, the flag is cleared, HomeFragment's tabs
        // are re-enabled and the list is redrawn.
        if (libraryViewModel.albumsChanged) {
            libraryViewModel.resetAlbumsChanged()
            HomeFragment.getInstance().enableTabs()
            albumAdapter.notifyDataSetChanged()
        }
    }

    override fun onResume() {
        super.onResume()
        DebugLogger.debugLog(this, "onResume AlbumsFragment = called")
        // Paired with the removal in onPause, so home callbacks reach this fragment only while it
        // is resumed.
        HomeFragment.getInstance().artistsListeners.add(this)

        // The back handler is registered only when the current destination is the home screen.
        FragmentNavController.findNavController(this)?.currentDestination?.takeIf { it.id == R.id.homeFragment }?.let {
            registerBackPressCallback {
                DebugLogger.debugLog(this, "onBackPressed " + javaClass.simpleName + " = called")
                // With pending album changes, back clears the flag, shows the back-press ad and
                // refreshes pendingAdapter once, then drops that reference so it is not refreshed
                // again.
                if (libraryViewModel.albumsChanged) {
                    libraryViewModel.resetAlbumsChanged()
                    AdsManager.getInstance().showBackPressAd()
                    libraryViewModel.pendingAdapter?.notifyDataSetChanged()
                    libraryViewModel.pendingAdapter = null

                } else {
                    // On a true event, the first press only sets exitPending. A later press while
                    // it is still set shows an ad and calls finishAffinity. Each such press also
                    // shows the exit ad and posts ExitRunnable after 2500 ms.
                    AnalyticsLogger.eventBus().subscribe {
                        if (it) {
                            if (HomeFragment.exitPending) {
                                AdHelper.instance.showAd()
                                requireActivity().finishAffinity()
                            } else {
                                HomeFragment.exitPending = true
                            }
                            AdsManager.getInstance().showExitAd()
                            Handler(Looper.getMainLooper()).postDelayed(ExitRunnable(), 2500)
                        }
                    }

                }
            }
        }
    }

    override fun onQueueChanged() {
        
    }

    override fun onSongSelected() {

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsLogger.eventBus().register(this)
        // Observing with viewLifecycleOwner ends updates when the view is destroyed. Clearing and
        // refilling keeps the adapter's own list instance. A null list and an empty list both show
        // the empty-state group.
        libraryViewModel.albums.observe(viewLifecycleOwner) { albums ->
            if (!albums.isNullOrEmpty()) {
                binding.rvAlbums.show()
                binding.noAlbumGroup.hide()
                val newList = ArrayList(albums)
                albumAdapter.albums.clear()
                albumAdapter.albums.addAll(newList)
                albumAdapter.notifyDataSetChanged()
            } else {
                binding.rvAlbums.hide()
                binding.noAlbumGroup.show()
            }
        }
        // The adapter is built after the observer is added. LiveData dispatches only once the
        // owner is started, so albumAdapter exists before the first emission.
        setupRecyclerView()
    }

    override fun onPlaylistChanged() {
        
    }

    override fun onPlaybackStarted() {

    }

    override fun onPlaybackPaused() {
        

    }

    override fun onPlaybackStopped() {


    }

    /**
     * Reads the current value instead of waiting for an emission, and rebuilds the recycler setup
     * first so a changed grid or list preference takes effect.
     */
    override fun updateAlbumList() {
        val albums = libraryViewModel.albums.value
        if (!albums.isNullOrEmpty()) {
            binding.rvAlbums.show()
            binding.noAlbumGroup.hide()
            setupRecyclerView()
            val newList = ArrayList(albums)
            albumAdapter.albums.clear()
            albumAdapter.albums.addAll(newList)
            albumAdapter.notifyDataSetChanged()
        } else {
            binding.rvAlbums.hide()
            binding.noAlbumGroup.show()
        }
    }



    override fun onAdClosed() {

    }

    override fun onServiceConnected() {

    }

    override fun onAdLoaded() {

    }

    override fun openAlbumDetails(album: Album, albums: List<Album>, imageView: ImageFilterView) {
        val navController = FragmentNavController.findNavController(this)
        // Skips navigation when already on album details, so quick repeated taps do not push it
        // twice. The album id is passed as extra_album_id, and its string form names the image's
        // shared-element transition.
        if (navController?.currentDestination?.id != R.id.albumDetailsFragment) {
            navController?.navigate(
                R.id.albumDetailsFragment,
                bundleOf("extra_album_id" to album.id),
                null,
                FragmentNavigatorExtras(imageView to album.id.toString())
            )
        }
    }

    private fun setupRecyclerView() {
        val activity = activity
        if (activity is MainActivity) {
            FastScrollerBuilder(binding.rvAlbums).build()
            // Defaults to grid when the preference was never set.
            val isGridLayout = sharedPrefUtils.preferences
                .getBoolean("grid_layout_albums", true)
            albumAdapter = AlbumAdapter(activity, this, this, libraryViewModel, isGridLayout)
            // Adjust layout manager based on grid layout
            if (isGridLayout) {
                // Two columns, with AlbumsSpanSizeLookup deciding how many spans each position
                // takes.
                val gridLayoutManager = GridLayoutManager(context, 2)
                gridLayoutManager.spanSizeLookup = AlbumsSpanSizeLookup(this, 0)
                binding.rvAlbums.layoutManager = gridLayoutManager
            } else {
                binding.rvAlbums.layoutManager = LinearLayoutManager(context)
            }

            binding.rvAlbums.adapter = albumAdapter
        }
    }


}
