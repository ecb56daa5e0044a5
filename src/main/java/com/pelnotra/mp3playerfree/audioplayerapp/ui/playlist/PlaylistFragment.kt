/*
 * Shows the user's playlists as a list or a two-column grid, switching between the RecyclerView
 * and an empty-state group depending on whether the playlists LiveData of the activity-scoped
 * LibraryViewModel is empty. onCreateView builds the view binding by hand. onViewCreated sets up
 * the shared-element transition and the adapter, then observes the playlists, putting a fixed
 * create-playlist entry at position 0 and making sure a playlist named "Favorites" exists. The
 * fragment adds itself to HomeFragment's playlistsListeners in onResume and removes itself in
 * onPause, and it answers the create, click and selection callbacks of its listener interfaces.
 * Selection state lives in the shared view model, and the back handler set while on the home
 * destination first clears a selection, otherwise runs a double-press exit.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.ui.playlist

import xb.AdHelper
import pc.AnalyticsLogger
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import me.zhanghai.android.fastscroll.FastScrollerBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.bumptech.glide.DebugLogger
import com.google.android.material.transition.MaterialArcMotion
import com.google.android.material.transition.MaterialContainerTransform
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.adapters.AllPlaylistAdapter
import com.pelnotra.mp3playerfree.audioplayerapp.ads.nativeAd.NativeAdView
import com.pelnotra.mp3playerfree.audioplayerapp.helper.ReloadType
import com.pelnotra.mp3playerfree.audioplayerapp.room.PlaylistWithSongs
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity
import com.pelnotra.mp3playerfree.audioplayerapp.ui.home.HomeFragment
import com.pelnotra.mp3playerfree.audioplayerapp.ui.library.LibraryViewModel
import com.pelnotra.mp3playerfree.audioplayerapp.views.NumberRollView
import databinding.FragmentAlbumsBinding
import im.hide
import im.makeInvisible
import im.show
import com.pelnotra.mp3playerfree.audioplayerapp.ui.base.BaseFragment
import fragments.PlaylistSpanSizeLookup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import listeners.PlaylistCreateListener
import listeners.PlaylistItemClickListener
import listeners.PlaylistSelectionListener
import xc.SharedPrefUtils
import common.PlaylistGridViewHolder as PlaylistGridItemViewHolder
import common.PlaylistViewHolder as PlaylistItemViewHolder

class PlaylistFragment : BaseFragment(),
    PlaylistCreateListener,
    PlaylistItemClickListener,
    PlaylistSelectionListener {

    /**
     * Non-null only between onCreateView and onDestroyView; every binding!! below relies on the
     * view still existing.
     */
    private var binding: FragmentAlbumsBinding? = null

    /**
     * Assigned only in setupRecyclerView, and only when the host activity is a MainActivity; it is
     * replaced with a new adapter each time that method runs.
     */
    private lateinit var allPlaylistAdapter: AllPlaylistAdapter
    /**
     * Activity-scoped, so the playlists and selection fields are shared with other fragments
     * hosted by the same activity.
     */
    private val viewModel: LibraryViewModel by activityViewModels()


    /**
     * Resolved from getPrefUtils on first access, not at construction.
     */
    val sharedPrefUtils: SharedPrefUtils by lazy { getPrefUtils() }


    companion object {
        /**
         * Serves both as the index where the create entry is inserted and as the zero threshold
         * for the selected-item count.
         */
        const val initialValue: Int = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val rootView = inflater.inflate(R.layout.fragment_playlist, container, false)

        // missingId always holds the id of the view about to be checked, so the exception below
        // names the first required child that is absent; e.g. if ivNoPlaylistIcon exists but
        // nativeAdContainer does not, the message names nativeAdContainer.
        var missingId = R.id.ivNoPlaylistIcon
        if (ViewBindings.findChildViewById<ImageView>(rootView, R.id.ivNoPlaylistIcon) != null) {
            missingId = R.id.nativeAdContainer
            val nativeAdContainer =
                ViewBindings.findChildViewById<NativeAdView>(rootView, R.id.nativeAdContainer)
            if (nativeAdContainer != null) {
                missingId = R.id.noPlaylistGroup
                val noPlaylistGroup =
                    ViewBindings.findChildViewById<Group>(rootView, R.id.noPlaylistGroup)
                if (noPlaylistGroup != null) {
                    missingId = R.id.rvAllPlaylist
                    val rvAllPlaylist =
                        ViewBindings.findChildViewById<RecyclerView>(rootView, R.id.rvAllPlaylist)
                    if (rvAllPlaylist != null) {
                        missingId = R.id.tvNoPlaylist
                        if (ViewBindings.findChildViewById<TextView>(rootView, R.id.tvNoPlaylist) != null) {
                            // ivNoPlaylistIcon and tvNoPlaylist are only checked for presence;
                            // they are not passed into the binding.
                            binding = FragmentAlbumsBinding(
                                rootView as ConstraintLayout,
                                nativeAdContainer,
                                noPlaylistGroup,
                                rvAllPlaylist,
                                4
                            )
                            AnalyticsLogger.logEvent("playlists frag on create view")

                            AnalyticsLogger.logScreen("playlists fragment")
                            return binding!!.root
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its package:type/name form for a readable
        // error.
        val resourceName = rootView.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference keeps destroyed views from being held; any later binding!! before
        // the next onCreateView throws.
        binding = null
    }

    override fun onPause() {
        DebugLogger.debugLog(this, "onPause PlaylistFragment = called")
        HomeFragment.instance ?: HomeFragment()
        super.onPause()
        (HomeFragment.instance ?: HomeFragment()).playlistsListeners.remove(this)
        // Removed unconditionally, although onResume installs the handler only on the home
        // destination.
        removeBackPressHandler()
    }

    override fun onResume() {
        super.onResume()
        DebugLogger.debugLog(this, "onResume PlaylistFragment = called")
        (HomeFragment.instance ?: HomeFragment()).playlistsListeners.add(this)
        // The back handler is installed only when the navigation controller's current destination
        // is homeFragment.
        if (findNavController()?.currentDestination?.id == R.id.homeFragment) {
            setBackPressHandler {
                DebugLogger.debugLog(this, "onBackPressed ${this::class.java.simpleName} = called")
                if (viewModel.isSelectionMode) {
                    // Cancel selection mode and reset
                    viewModel.clearSelection()

                    (HomeFragment.instance ?: HomeFragment()).enableTabs()

                    // The adapter is refreshed before its reference is cleared, so its rows redraw
                    // without the selection; reversing these two lines would lose the adapter
                    // first.
                    viewModel.selectionAdapter?.notifyDataSetChanged()
                    viewModel.selectionAdapter = null
                } else {
                    (MainActivity.instance ?: MainActivity())
                        .handleBackPress {
                            // Nothing happens unless handleBackPress passes true to this callback.
                            if (it) {
                                // A second back press before the delay runs out exits the app
                                if (HomeFragment.exitPending) {
                                    AdHelper.destroy()
                                    // finishAffinity finishes this activity and the activities
                                    // below it in the same task.
                                    requireActivity().finishAffinity()
                                } else {
                                    HomeFragment.exitPending = true
                                }

                                (HomeFragment.instance ?: HomeFragment()).onExitBackPress()
                                // Clears the flag after 2500 ms, so presses at 0 s and 1 s exit,
                                // while presses at 0 s and 3 s only re-arm the flag.
                                Handler(Looper.getMainLooper()).postDelayed({ HomeFragment.exitPending = false }, 2500)
                            }
                        }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Container transform for the incoming shared element, drawn inside fragmentContainerView
        // with every color transparent so only the shape morphs, following an arc path.
        val transition = MaterialContainerTransform().apply {
            drawingViewId = R.id.fragmentContainerView
            scrimColor = Color.TRANSPARENT
            containerColor = Color.TRANSPARENT
            startContainerColor = Color.TRANSPARENT
            endContainerColor = Color.TRANSPARENT
            setPathMotion(MaterialArcMotion())
        }
        sharedElementEnterTransition = transition
        // The adapter has to exist before the observer below writes playlistList into it.
        setupRecyclerView()

        viewModel.playlists.observe(viewLifecycleOwner, { playlist ->
            if (playlist.isNotEmpty()) {
                binding!!.rvAllPlaylist.show()
                binding!!.noPlaylistGroup.hide()

                // The DAO query runs on the IO dispatcher; if no playlist named "Favorites" is
                // found, one is created and a reload is posted on the main thread, which delivers
                // a new list to this observer.
                lifecycleScope.launch(Dispatchers.IO) {
                    val playlistUpdatedValue =
                        viewModel.repository.roomRepository
                            .playlistDao.playlist("Favorites").isEmpty()
                    if (playlistUpdatedValue) {
                        viewModel.createFavoritesPlaylist()
                        withContext(Dispatchers.Main) {
                            viewModel.forceReload(ReloadType.Playlists)
                        }
                    }
                }

                // Works on a copy of the LiveData list; three stored playlists become four adapter
                // items, with the create entry at index 0.
                val updatedPlaylist = playlist.toMutableList().apply {
                    add(initialValue, PlaylistWithSongs.createPlaylistWithSongs)
                }

                allPlaylistAdapter.playlistList = updatedPlaylist
                allPlaylistAdapter.notifyDataSetChanged()
            } else {
                // With no playlists at all, Favorites is created without a lookup and a reload is
                // requested, while the empty-state group is shown until the new list arrives.
                lifecycleScope.launch(Dispatchers.IO) {
                    viewModel.createFavoritesPlaylist()
                    withContext(Dispatchers.Main) {
                        viewModel.forceReload(ReloadType.Playlists)
                    }
                }
                binding!!.rvAllPlaylist.hide()
                binding!!.noPlaylistGroup.show()
            }
        })
    }

    /**
     * Rebuilds the adapter and layout manager through setupRecyclerView so a changed list/grid
     * preference takes effect, then fills the new adapter the same way as onViewCreated, but
     * without the Favorites check.
     */
    override fun onPlaylistViewTypeChange() {
        viewModel.playlists.observe(viewLifecycleOwner, { playlistItems ->
            if (playlistItems.isNotEmpty()) {
                binding!!.rvAllPlaylist.show()
                binding!!.noPlaylistGroup.hide()
                setupRecyclerView()
                val updatedPlaylist = playlistItems.toMutableList().apply {
                    add(initialValue, PlaylistWithSongs.createPlaylistWithSongs)
                }
                allPlaylistAdapter.playlistList = updatedPlaylist
                allPlaylistAdapter.notifyDataSetChanged()

            } else {
                binding!!.rvAllPlaylist.hide()
                binding!!.noPlaylistGroup.show()
            }
        })
    }

    private fun setupRecyclerView() {
        (this@PlaylistFragment.activity as? MainActivity)?.apply {
            // Attaches a fast-scroll thumb to the playlist RecyclerView.
            FastScrollerBuilder(this@PlaylistFragment.binding!!.rvAllPlaylist).build()

            // The adapter and the layout-manager choice below read the same grid preference, so
            // item views and layout stay consistent.
            val allPlaylistAdapter = AllPlaylistAdapter(
                this@apply,
                this@PlaylistFragment,
                this@PlaylistFragment,
                this@PlaylistFragment.viewModel,
                this@PlaylistFragment.sharedPrefUtils.isPlaylistGridView()
            )
            this@PlaylistFragment.allPlaylistAdapter = allPlaylistAdapter

            when (this@PlaylistFragment.sharedPrefUtils.isPlaylistGridView()) {
                true -> {
                    this@PlaylistFragment.binding!!.rvAllPlaylist.layoutManager =
                        GridLayoutManager(context, 2).apply {
                            // Per-position span sizes in the two-column grid are delegated to
                            // PlaylistSpanSizeLookup, which receives this fragment.
                            spanSizeLookup = PlaylistSpanSizeLookup(this@PlaylistFragment)
                        }
                }
                false -> (this@PlaylistFragment.binding!!.rvAllPlaylist).layoutManager = LinearLayoutManager(context)
            }
            this@PlaylistFragment.binding!!.rvAllPlaylist.adapter = this@PlaylistFragment.allPlaylistAdapter
        }
    }

    override fun openCreatePlaylistDialog() {
        // Called through PlaylistCreateListener and opens the create-playlist dialog destination.
        findNavController()?.navigate(
            R.id.createPlaylistDialog,
        )
    }

    override fun onPlaylistClick(playlistWithSongs: PlaylistWithSongs, view: View) {
        // Clicks are ignored while albumDetailsFragment is the current destination.
        if (findNavController()?.currentDestination?.id ==
            R.id.albumDetailsFragment
        ) {
            return
        } else {
            // Navigate to PlaylistDetailsFragment
            findNavController()?.navigate(
                R.id.playlistDetailsFragment,
                bundleOf("extra_playlist" to playlistWithSongs),
                null,
                FragmentNavigatorExtras(
                    view to playlistWithSongs.playlistEntity.playListId.toString(),
                )
            )
        }
    }

    override fun updateSelectionCheckboxes() {
        with(binding!!) {
            // Entering selection mode needs both no active mode and at least one selected item,
            // e.g. the first checkbox tap makes the size 1; selectionType and selectionAdapter are
            // what the back handler above uses to cancel it. Only bound holders are reached here,
            // because findViewHolderForAdapterPosition returns null for positions without one.
            if (!viewModel.isSelectionMode && viewModel.selectedItems.size > initialValue) {
                viewModel.isSelectionMode = true
                viewModel.selectionType = "playlist"
                viewModel.selectionAdapter = allPlaylistAdapter
                allPlaylistAdapter.playlistList.forEachIndexed { index, _ ->
                    when (val holder = rvAllPlaylist.findViewHolderForAdapterPosition(index)) {
                        is PlaylistItemViewHolder -> {
                            holder.binding.cbPlaylistSelect.show()
                        }

                        is PlaylistGridItemViewHolder -> {
                            holder.binding.cbPlaylistSelect.show()
                        }
                    }
                }
            } else if (viewModel.selectedItems.size <= initialValue) {
                // Reached when the selection count drops to 0; if the mode is already on and items
                // remain selected, neither branch runs and only the counter below changes.
                viewModel.isSelectionMode = false
                viewModel.selectionType = null
                viewModel.selectionAdapter = null

                allPlaylistAdapter.playlistList.forEachIndexed { index, _ ->
                    when (val holder = rvAllPlaylist.findViewHolderForAdapterPosition(index)) {
                        is PlaylistItemViewHolder -> {
                            holder.binding.cbPlaylistSelect.makeInvisible()
                        }

                        is PlaylistGridItemViewHolder -> {
                            holder.binding.cbPlaylistSelect.makeInvisible()
                        }
                    }
                }
            }
        }

        // In selection mode the HomeFragment tabs are disabled and its counter rolls to the
        // selected count, e.g. 3 after three picks; otherwise the tabs are re-enabled.
        if (viewModel.isSelectionMode) {
            with(
                (HomeFragment.instance ?: HomeFragment()).binding!!
            ) {
                (HomeFragment.instance ?: HomeFragment()).disableTabs()
                (this.selectedCountView as NumberRollView).setNumber(viewModel.selectedItems.size)
            }
        } else {
            (HomeFragment.instance ?: HomeFragment()).enableTabs()
        }
    }
}
