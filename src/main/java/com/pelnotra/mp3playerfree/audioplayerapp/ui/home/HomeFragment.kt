package com.pelnotra.mp3playerfree.audioplayerapp.ui.home

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.databinding.FragmentHomeScreenBinding
import com.pelnotra.mp3playerfree.audioplayerapp.ui.albums.AlbumsFragment
import com.pelnotra.mp3playerfree.audioplayerapp.ui.allSongs.AllSongsFragment
import com.pelnotra.mp3playerfree.audioplayerapp.ui.artists.ArtistsFragment
import com.pelnotra.mp3playerfree.audioplayerapp.ui.base.BaseFragment
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song
import com.pelnotra.mp3playerfree.audioplayerapp.ui.library.LibraryFragment
import com.pelnotra.mp3playerfree.audioplayerapp.ui.library.LibraryViewModel
import com.pelnotra.mp3playerfree.audioplayerapp.helper.ReloadType
import com.pelnotra.mp3playerfree.audioplayerapp.repository.RoomRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import util.toSongEntity
import com.pelnotra.mp3playerfree.audioplayerapp.ui.playlist.PlaylistFragment
import com.pelnotra.mp3playerfree.audioplayerapp.ui.videos.AllVideosFragment
import com.pelnotra.mp3playerfree.audioplayerapp.ui.base.navigate
import ic.clicks
import jk.FragmentNavController
import listeners.LibraryUpdateListener
import listeners.PlaylistSelectionListener
import listeners.SelectionListener
import pc.AnalyticsLogger
import pc.AppSession
import pc.PlayerManager
import r3.NavOptionsConfig
import td.ExitRunnable
import xb.AdHelper

/**
 * The hub: the library tabs, and the way to search and settings. Without the storage permission it
 * hands over to the permissions screen.
 */
class HomeFragment : BaseFragment() {
    /**
     * Null outside onCreateView to onDestroyView; code that may run after the view is gone uses
     * binding?.
     */
    var binding: FragmentHomeScreenBinding? = null
    private val libraryViewModel: LibraryViewModel by activityViewModels()

    /** The tabs, in order: title and the fragment that shows it. */
    private val tabs = listOf<Pair<Int, () -> Fragment>>(
        R.string.library to { LibraryFragment() },
        R.string.songs to { AllSongsFragment() },
        R.string.albums to { AlbumsFragment() },
        R.string.artists to { ArtistsFragment() },
        R.string.playlists to { PlaylistFragment() },
        R.string.videos to { AllVideosFragment() },
    )

    /** The songs tab while it is resumed: told when the selection changes. */
    val allSongsListeners = mutableListOf<LibraryUpdateListener>()

    /** The albums and artists tabs while resumed. */
    val artistsListeners = mutableListOf<SelectionListener>()

    /** The playlist tab while resumed. */
    val playlistsListeners = mutableListOf<PlaylistSelectionListener>()

    /**
     * Each new HomeFragment becomes the shared instance as it is built, so the instance getter's
     * fallback stores itself.
     */
    init {
        instance = this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentHomeScreenBinding.inflate(inflater, container, false)
        AnalyticsLogger.logScreen("home fragment")
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set again here so the fragment that owns the live view is the current one after a
        // recreation.
        instance = this
        binding!!.apply {
            setupToolbar(toolbar)
            settingsBtn.clicks("home frag settings btn") { navigate(this@HomeFragment, R.id.settingsFragment) }
            // While songs (or playlists) are selected, the menu of the selection.
            selectionMenuBtn.clicks("home frag selection menu btn") {
                FragmentNavController.findNavController(this@HomeFragment)?.navigate(R.id.multipleSelectSongMenuDialog, Bundle().apply {
                    // Copies the selection as it is at the click; putParcelableArrayList needs an
                    // ArrayList.
                    putParcelableArrayList("extra_songs", ArrayList(libraryViewModel.selectedSongs))
                    putParcelableArrayList("extra_playlists", ArrayList(libraryViewModel.selectedItems.map { it.playlistEntity }))
                })
            }
            searchBtn.clicks("home frag search btn") { navigate(this@HomeFragment, R.id.searchFragment) }
            // Pages come from the factory lambdas, so each page gets a new fragment whenever the
            // adapter recreates it.
            viewPager.adapter = object : FragmentStateAdapter(this@HomeFragment) {
                override fun getItemCount() = tabs.size
                override fun createFragment(position: Int) = tabs[position].second()
            }
            TabLayoutMediator(tabLayout, viewPager) { tab, position -> tab.setText(tabs[position].first) }.attach()
            // coerceIn keeps a stale saved index in range, e.g. 7 with six tabs gives 5. The
            // emptiness check matters because coerceIn throws on the empty range 0..-1. Passing
            // false jumps to the tab without a scroll animation.
            if (tabs.isNotEmpty()) viewPager.setCurrentItem(prefs.getInt(0, "last_used_tab").coerceIn(tabs.indices), false)
            // With "remember last tab" on (the default), the next start opens the tab shown last.
            viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    // Saved only while the setting is on, so turning it off keeps the last index
                    // saved.
                    if (PlayerManager.isRememberLastTab()) prefs.saveInt(position, "last_used_tab")
                }
            })
        }
    }

    /** While songs are selected the other tabs stay shut. */
    fun disableTabs() = setTabsEnabled(false)

    fun enableTabs() = setTabsEnabled(true)

    private fun setTabsEnabled(enabled: Boolean) {
        binding?.apply {
            viewPager.isUserInputEnabled = enabled
            // The loop stays within tabCount, so getTabAt never returns null here.
            for (i in 0 until tabLayout.tabCount) tabLayout.getTabAt(i)!!.view.isEnabled = enabled
            numberRoll.visibility = if (enabled) View.GONE else View.VISIBLE
            // The selection menu shows exactly while the tabs are shut.
            selectionMenuBtn.visibility = numberRoll.visibility
        }
    }

    /** A Back on a tab: the exit state is logged as on the home screen's own Back. */
    fun showAdOnBack() = AppSession.getInstance().handleBackPress()
    fun showExitAd() = showAdOnBack()
    fun showBackPressAd() = enableTabs()
    fun onExitBackPress() = showAdOnBack()

    /** The songs tab lists the device's songs again. */
    fun refreshSongList() = allSongsListeners.forEach { it.updateSongList() }

    /** The selection menu cleared the selection: the tabs open again. */
    fun onSelectionCleared() = enableTabs()

    /** Like all songs (the album and artist menus): those not yet liked go into Favorites; when all are liked, all leave. */
    fun toggleMultipleFavorite(songs: List<Song>) {
        // Taken on the main thread before the database work, so the broadcast does not call
        // requireActivity later.
        val context = requireActivity()
        // Database reads and writes run on the database dispatcher; the reload and the broadcast
        // go back to Main.
        lifecycleScope.launch(RoomRepository.databaseDispatcher) {
            val favorites = libraryViewModel.favoritePlaylist().playListId
            val liked = songs.filter { libraryViewModel.isSongFavorite(it.id) }
            // The list toggles as a whole. With three songs and one liked, the other two are
            // added; with all three liked, all three are removed. An empty list counts as all
            // liked and removes nothing.
            if (liked.size == songs.size) liked.forEach { libraryViewModel.removeSongFromPlaylist(it.toSongEntity(favorites)) }
            else libraryViewModel.insertSongs((songs - liked.toSet()).map { it.toSongEntity(favorites) })
            withContext(Dispatchers.Main) {
                libraryViewModel.reload(ReloadType.Playlists)
                // Receivers of this action learn that the favourites have changed.
                context.sendBroadcast(Intent("com.pelnotra.mp3playerfree.audioplayerapp.service.musicservice.favoritestatechanged"))
            }
        }
    }
    /** The songs join the Favorites playlist (an album screen's favourite button). */
    fun addToFavorites(songs: List<Song>) = ViewModelProvider(requireActivity())[LibraryViewModel::class.java]
        .addSongsToPlaylist(requireActivity(), LibraryViewModel.FAVORITES, songs) {}

    fun onCreatePlaylistClicked() = AnalyticsLogger.logEvent("home create playlist")
    fun logPlaylistCreated() = AnalyticsLogger.logEvent("home playlist created")

    override fun onResume() {
        super.onResume()
        if (!FragmentNavController.hasStoragePermission(requireContext())) {
            // The return skips registering Back, because this screen is leaving.
            navigate(this, R.id.permissionsFragment, NavOptionsConfig(false, false, R.id.homeFragment, true, false, -1, -1, -1, -1))
            return
        }
        // Registered here and removed in onPause, so this handler takes Back only while Home is
        // resumed.
        registerBackPressed {
            // A first Back arms the exit flag for 2.5 s; a second one within that time exits.
            if (backPressedOnce) {
                AdHelper.onAppExit()
                // finishAffinity closes every activity of this task, not just this one.
                requireActivity().finishAffinity()
            } else {
                backPressedOnce = true
            }
            // Runs on every Back, including the one that exits.
            AppSession.getInstance().handleBackPress()
            // Every Back posts its own ExitRunnable, 2500 ms later.
            Handler(Looper.getMainLooper()).postDelayed(ExitRunnable(), 2500)
        }
    }

    override fun onPause() {
        super.onPause()
        removeOnBackPressed()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        /**
         * Shared across all HomeFragment instances.
         */
        private var current: HomeFragment? = null

        /** The shared HomeFragment; one is made when none exists yet. */
        var instance: HomeFragment
            get() = current ?: HomeFragment()
            set(value) {
                current = value
            }

        /** Set by a first Back press on the top screens; a second press while set exits. */
        var backPressedOnce = false

        /** Lists shown since the start; the videos tab shows its native ad only after one. */
        var listCount = 0
        val visitCount get() = listCount
        /**
         * Java calls this setter armExit.
         */
        @set:JvmName("armExit")
        var exitPending: Boolean
            get() = backPressedOnce
            set(value) {
                backPressedOnce = value
            }
        /**
         * exitPending and isExitPending are two more names for backPressedOnce.
         */
        var isExitPending: Boolean
            get() = backPressedOnce
            set(value) {
                backPressedOnce = value
            }

        /**
         * The JVM name keeps this from clashing with getInstance, which the instance property
         * already generates.
         */
        @JvmName("currentInstance")
        fun getInstance() = instance

        fun current() = instance
    }
}
