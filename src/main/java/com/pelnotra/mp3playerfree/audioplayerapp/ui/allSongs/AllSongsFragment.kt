/*
 * Shows the songs held by the activity-scoped LibraryViewModel as a list or two-column grid, and
 * turns a tapped row into a new playback queue, sometimes only after an ad shown through AdHelper.
 * Songs reach the adapter two ways: the LiveData observer set up in onViewCreated, and
 * updateSongList calls. Both switch between the RecyclerView and the empty-state group. Selection
 * state lives in the shared view model, and updateSelection redraws the visible rows and locks or
 * unlocks HomeFragment's tabs to match. The fragment registers with MainActivity from
 * onViewCreated until onDestroyView, and sits in HomeFragment's allSongsListeners only between
 * onResume and onPause.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.ui.allSongs

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import me.zhanghai.android.fastscroll.FastScrollerBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.DebugLogger
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.adapters.AllSongsAdapter
import com.pelnotra.mp3playerfree.audioplayerapp.dialogs.RateUsDialog
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity
import com.pelnotra.mp3playerfree.audioplayerapp.ui.home.HomeFragment
import com.pelnotra.mp3playerfree.audioplayerapp.ui.library.LibraryViewModel
import com.pelnotra.mp3playerfree.audioplayerapp.views.NumberRollView
import databinding.FragmentAllSongsBinding
import fragments.BaseListFragment
import td.ExitRunnable
import im.gone
import im.hide
import im.show
import jk.FragmentNavController
import pc.AbTestConfig
import pc.AnalyticsLogger
import pc.PlayerManager
import listeners.LibraryUpdateListener
import listeners.PlaybackListener
import listeners.SongClickListener
import listeners.SongMenuListener
import common.SongGridViewHolder
import common.SongViewHolder
import xb.AdHelper
import xc.SharedPrefUtils

@SuppressLint("UnsafeOptInUsageError")
class AllSongsFragment : BaseListFragment(), SongClickListener,
    PlaybackListener, LibraryUpdateListener, SongMenuListener {

    /**
     * Non-null only between onCreateView and onDestroyView, so every binding!! below must run
     * inside that window.
     */
    var binding: FragmentAllSongsBinding? = null
    /**
     * Assigned in setupRecyclerView, so notifyAdapterChanged, onServiceConnected and onPause must
     * not run before that method has.
     */
    lateinit var allSongsAdapter: AllSongsAdapter
    /**
     * Scoped to the activity, so the selection state and songsAdapter set here are seen by the
     * other fragments of the same activity.
     */
    val libraryViewModel: LibraryViewModel by activityViewModels()
    /**
     * Lazy, so getPrefUtils is first called when setupRecyclerView reads the grid_layout_all_songs
     * flag.
     */
    val sharedPrefUtils: SharedPrefUtils by lazy { getPrefUtils() }


    companion object {
        const val defaultPosition = 0
    }

    override fun onQueueCleared() {

    }

    override fun notifyAdapterChanged() {
        allSongsAdapter.notifyDataSetChanged()
    }

    // Handle song item click
    override fun onSongItemClick(clickedPos: Int, songsList: List<Song>) {

        // A tap does nothing unless the host is MainActivity. With the player service connected,
        // the queue changes at once. Otherwise the change is handed to
        // MainActivity.instance.showAd as its callback.
        activity?.let {
            if (it is MainActivity) {
                if (PlayerManager.isServiceConnected) {
                    changeQueueAndPlay(clickedPos, songsList)
                } else {
                    MainActivity.instance.showAd {
                        changeQueueAndPlay(clickedPos, songsList)

                    }
                }
            }
        }
    }

    override fun showSongMenu(song: Song) {
        val args = Bundle().apply {
            putParcelable("extra_songs", song)
        }
        navigate(R.id.songMenuDialog, args = args)
    }


    /**
     * Returns the let result, which is null when there is no activity. Ads are gated by the
     * counter: with interstitialInterval 3, a counter of 3 takes the ad path, while a counter of 4
     * plays directly and becomes 5.
     */
    fun changeQueueAndPlay(clickedPos: Int, songsList: List<Song>) = activity?.let {
        if (PlayerManager.adCounter % AbTestConfig.interstitialInterval == 0) {
            // Clears AdHelper.lastShownTime before asking AdHelper to show an ad.
            AdHelper.lastShownTime = 0L
            // The callback gets a state string. Every call expands the player panel and logs "song
            // ad <state>", and only the "on_impression" state also logs the interstitial event.
            AdHelper.showAd(it) { adState ->
                MainActivity.instance.expandPanel()
                when (adState) {
                    "on_impression" -> AnalyticsLogger.logEvent("all songs screen interstitial")
                }
                AnalyticsLogger.logEvent("song ad $adState")
                // The queue opens only on states other than "on_impression". An impression resets
                // the counter to 1 instead, so with an interval of 3 the next two taps play
                // directly (1→2, 2→3) and the third goes back through the ad.
                if (adState != "on_impression") {
                    // Works on a copy, so the caller's list is untouched. remove drops only the
                    // first entry equal to Song.EMPTY.
                    val songs = ArrayList<Song>()
                    songs.addAll(songsList)
                    songs.remove(Song.EMPTY)
                    PlayerManager.openQueue(clickedPos, songs, true)
                } else {
                    PlayerManager.adCounter = 1
                }
            }
        } else {
            // Counts direct plays toward the next ad gate.
            PlayerManager.adCounter++
            val songs = ArrayList<Song>()
            songs.addAll(songsList)
            songs.remove(Song.EMPTY)
            PlayerManager.openQueue(clickedPos, songs, true)
            MainActivity.instance.expandPanel()
        }
        // Runs right after the ad branch returns, without waiting for its callback.
        DebugLogger.debugLog(this, "FIRST_SONG_PLAYED = ${sharedPref().prefs.getBoolean("first_song_played", false)}")
        // The flag is stored in preferences once set, so the rate dialog appears on the first play
        // only and never after.
        if (!sharedPref().prefs.getBoolean("first_song_played", false)) {
            sharedPref().putBoolean("first_song_played", true)
            val rateDialog = RateUsDialog()
            rateDialog.show(it.supportFragmentManager, "rateUsDialog")
        }
    }


    /**
     * Builds a fresh AllSongsAdapter on every call. The grid preference is read here, so a changed
     * layout setting takes effect on the next onViewCreated or updateSongList.
     */
    fun setupRecyclerView() {
        activity?.let {
            if (it is MainActivity) {
                binding!!.rvAllSongs.apply {

                    // Attaches a fast-scroll thumb to the song RecyclerView.
                    FastScrollerBuilder(this).build()
                    allSongsAdapter =
                        AllSongsAdapter(
                            it,
                            this@AllSongsFragment,
                            this@AllSongsFragment,
                            libraryViewModel,
                            sharedPrefUtils.prefs.getBoolean(
                                "grid_layout_all_songs",
                                false
                            )
                        )
                    // The receiver here is binding.rvAllSongs itself, so this branch is the one
                    // taken while the binding is alive.
                    when(this) {
                        binding?.rvAllSongs -> {
                            if (sharedPrefUtils.prefs
                                    .getBoolean(
                                        "grid_layout_all_songs",
                                        false
                                    )
                            ) {
                                // Grid mode uses two columns; otherwise a vertical linear list is
                                // used.
                                layoutManager =
                                    GridLayoutManager(it, 2)
                            } else if (!sharedPrefUtils.prefs
                                    .getBoolean(
                                        "grid_layout_all_songs",
                                        false
                                    )
                            ) {
                                layoutManager = LinearLayoutManager(it)
                            }
                            // Replacing the adapter drops the old adapter's songs until
                            // updateSongs fills the new one.
                            adapter = allSongsAdapter
                        }
                    }
                }
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references held through the binding once the view is gone.
        binding = null
        // Pairs with the register call at the end of onViewCreated.
        MainActivity.instance.unregister(this)
    }

    override fun onPause() {
        // Pairs with the add in onResume, so HomeFragment only calls this fragment while it is
        // resumed.
        HomeFragment.instance.allSongsListeners.remove(this)
        // Touches the shared HomeFragment instance, creating it if missing
        HomeFragment.instance
        releaseResources()
        // Leaving the screen drops any selection and re-enables the tabs, so no other tab is left
        // disabled. The shared view model lets go of this screen's list, which a recreated activity
        // would otherwise keep alive.
        if (libraryViewModel.isSelectionMode) {
            libraryViewModel.clearSelection()
            HomeFragment.instance.enableTabs()
            // Rebinds the rows so their selection checkboxes disappear.
            allSongsAdapter.notifyDataSetChanged()
            libraryViewModel.songsAdapter = null
        }
        super.onPause()
    }


    /**
     * Rebinds every row once the player service connects.
     */
    override fun onServiceConnected() {
        allSongsAdapter.notifyDataSetChanged()
    }

    override fun onScanStarted() {
    }

    override fun onSongsDeleted() {
    }

    override fun onSongsScanned() {
    }

    /**
     * A null value shows the empty-state group. Unlike the observer, an empty but non-null list
     * still shows the RecyclerView. The adapter is rebuilt before the songs are loaded.
     */
    override fun updateSongList() {
        val songs = libraryViewModel.songs.value
        if (songs != null) {
            binding!!.rvAllSongs.show()
            binding!!.noMusicGroup.gone()
            setupRecyclerView()

            // Hands the adapter a mutable copy instead of the LiveData's list.
            val songList = songs.toMutableList()
            allSongsAdapter.updateSongs(songList)
            return
        } else {
            binding!!.rvAllSongs.gone()
            binding!!.noMusicGroup.show()
        }
    }

    /**
     * Entering selection happens when selection mode is off but some songs are selected. Leaving
     * happens when nothing is selected. If the mode is already on and songs remain selected,
     * neither branch runs and only the counter below updates.
     */
    override fun updateSelection() {
        binding!!.let { binding ->
            val rv = binding.rvAllSongs
            if (!libraryViewModel.isSelectionMode && libraryViewModel.selectedSongs.isNotEmpty()) {
                libraryViewModel.isSelectionMode = true
                libraryViewModel.selectionType = "song"
                // Published so the back handler in onResume can redraw this adapter when it clears
                // the selection.
                libraryViewModel.songsAdapter = allSongsAdapter

                // findViewHolderForAdapterPosition yields null for rows that are not laid out, so
                // only rows with a view holder are restyled here.
                allSongsAdapter.songs.forEachIndexed { index, song ->
                    when (val viewHolder = rv.findViewHolderForAdapterPosition(index)) {
                        is SongViewHolder -> {
                            // In selection mode each visible row shows its checkbox, hides the
                            // menu icon and loses any playing highlight.
                            viewHolder.binding.cbTrackSelect.show()
                            viewHolder.binding.ivSongMenu.hide()
                            viewHolder.binding.apply {
                                itemContainer.setBackgroundColor(
                                    ContextCompat.getColor(
                                        requireActivity(),
                                        android.R.color.transparent
                                    )
                                )
                                laPlayingAnimation.gone()
                                ivTintView.gone()
                            }
                        }

                        is SongGridViewHolder -> {
                            viewHolder.binding.cbTrackSelect.show()
                            viewHolder.binding.ivSongMenu.hide()
                            viewHolder.binding.apply {
                                itemContainer.setBackgroundColor(
                                    ContextCompat.getColor(
                                        requireActivity(),
                                        android.R.color.transparent
                                    )
                                )
                                laPlayingAnimation.gone()
                                ivTintView.gone()
                            }
                        }
                    }
                }
            } else if (libraryViewModel.selectedSongs.isEmpty()) {
                // Clears the mode, the selection type and the published adapter together.
                libraryViewModel.isSelectionMode = false
                libraryViewModel.selectionType = null
                libraryViewModel.songsAdapter = null

                allSongsAdapter.songs.forEachIndexed { index, song ->
                    when (val viewHolder = rv.findViewHolderForAdapterPosition(index)) {
                        is SongViewHolder -> {
                            viewHolder.binding.cbTrackSelect.hide()
                            viewHolder.binding.ivSongMenu.show()
                            // Only the row whose id matches PlayerManager.currentSong() gets the
                            // playing background, animation and tint back.
                            if (PlayerManager.currentSong().id == song.id) {
                                viewHolder.binding.apply {
                                    itemContainer.setBackgroundColor(
                                        ContextCompat.getColor(
                                            requireActivity(),
                                            R.color.playingItemBackgroundColor
                                        )
                                    )
                                    laPlayingAnimation.show()
                                    ivTintView.show()
                                }
                            }
                        }

                        is SongGridViewHolder -> {
                            viewHolder.binding.cbTrackSelect.hide()
                            viewHolder.binding.ivSongMenu.show()
                            if (PlayerManager.currentSong().id == song.id) {
                                viewHolder.binding.apply {
                                    itemContainer.setBackgroundColor(
                                        ContextCompat.getColor(
                                            requireActivity(),
                                            R.color.playingItemBackgroundColor
                                        )
                                    )
                                    laPlayingAnimation.show()
                                    ivTintView.show()
                                }
                            }
                        }
                    }
                }
            }

            // While selecting, the tabs stay disabled and the number roll shows the count of
            // selected songs, e.g. 3 when three songs are ticked.
            if (libraryViewModel.isSelectionMode) {
                // Reads HomeFragment's binding with !!, so its view must still exist.
                HomeFragment.instance.binding!!.apply {
                    HomeFragment.instance.disableTabs()
                    (numberRoll as NumberRollView).setCount(libraryViewModel.selectedSongs.size)
                }
            } else {
                HomeFragment.instance.enableTabs()
            }
        }
    }

    override fun onSelectionChanged() {
    }

    override fun onSelectionCleared() {
    }

    override fun onPlaybackUpdated() {
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Initialize view binding
        binding = FragmentAllSongsBinding.inflate(layoutInflater, container, false)
        // Return the root view of the binding
        AnalyticsLogger.logEvent("all songs frag on create view")
        // Logs the screen view each time the view is created.
        AnalyticsLogger.logScreen("all songs fragment")
        // The view is inflated without attaching to the container; the fragment manager adds it.
        return binding!!.root
    }


    override fun onResume() {
        super.onResume()
        DebugLogger.debugLog(this, "onResume AllSongsFragment = called")
        // Joins HomeFragment's listener set while resumed.
        HomeFragment.instance.allSongsListeners.add(this)

        val navController: NavController? = FragmentNavController.findNavController(this)
        if (navController != null) {
            val currentDestination: NavDestination? = navController.currentDestination
            // The back handler is installed only when the navigation graph is at the home
            // destination.
            if (currentDestination != null && currentDestination.id == R.id.homeFragment) {
                setBackPressedHandler {
                    DebugLogger.debugLog(this, "onBackPressed ${javaClass.simpleName} = called")
                    // The first back press in selection mode only clears the selection, and the
                    // screen stays open.
                    if (libraryViewModel.isSelectionMode) {
                        libraryViewModel.clearSelection()
                        HomeFragment.instance.enableTabs()
                        libraryViewModel.songsAdapter?.notifyDataSetChanged()
                        libraryViewModel.songsAdapter = null
                    } else {
                        // Outside selection mode, back goes through showAdOnBack, and nothing
                        // below runs unless it reports adClosed as true.
                        MainActivity.instance.showAdOnBack { adClosed ->
                            if (adClosed) {
                                // A two-press exit: the first press sets exitPending, and a second
                                // press while it is still set calls AdHelper.onExit and
                                // finishAffinity.
                                if (HomeFragment.exitPending) {
                                    DebugLogger.debugLog(this, "onBackPressed ${javaClass.simpleName}")
                                    AdHelper.onExit()
                                    requireActivity().finishAffinity()
                                } else {
                                    HomeFragment.exitPending = true
                                }
                                HomeFragment.instance.showAdOnBack()
                                // Posts an ExitRunnable on the main looper 2500 ms after each
                                // handled press.
                                Handler(Looper.getMainLooper()).postDelayed(ExitRunnable(), 2500)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // setupRecyclerView runs before the observer is added, so allSongsAdapter exists when the
        // observer first fires.
        super.onViewCreated(view, savedInstanceState)

        // Set up the UI components
        setupRecyclerView()

        // Observe changes in the songs list
        libraryViewModel.songs.observe(viewLifecycleOwner, Observer { songs ->
            DebugLogger.debugLog(this, "songs = $songs")
            // An empty list shows the empty-state group and also tears down playback. A non-empty
            // list goes to the current adapter without rebuilding it.
            if (songs.isNotEmpty()) {
                binding!!.rvAllSongs.show()
                binding!!.noMusicGroup.gone()

                val songList = songs.toMutableList()
                allSongsAdapter.updateSongs(songList)

            } else {
                binding!!.rvAllSongs.gone()
                binding!!.noMusicGroup.show()
                // Calls MainActivity.instance.release when there are no songs.
                MainActivity.instance.release()
                // Calls onDestroy on the music service directly, and only when PlayerManager
                // reports the service as running.
                if (PlayerManager.isServiceRunning) {
                    PlayerManager.musicService?.onDestroy()
                }
            }
        })

        // Register this fragment with the main activity
        MainActivity.instance.register(this)
    }
}
