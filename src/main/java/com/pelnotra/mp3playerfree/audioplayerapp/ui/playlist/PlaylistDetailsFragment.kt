/*
 * Shows the songs of one playlist and lets the user play, sort, select, search and edit them. The
 * playlist from the navigation arguments only supplies an id: PlaylistDetailsViewModel fetches it,
 * and the LiveData observer sorts the songs by the saved sort key, fills PlaylistSongsAdapter,
 * updates the header and asks for a native ad. MainActivity delivers playback and dialog events to
 * the listener and callback registered in onViewCreated, which are removed again in onDestroyView;
 * those events rebind rows and redraw the repeat and shuffle icons. Song taps go through
 * changeQueueAndPlay, which counts clicks and may show an interstitial before opening the queue.
 * Selection state lives in the activity-scoped LibraryViewModel, so updateSelectionUi, the back
 * button and the back callback all read and reset the same fields.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.ui.playlist

import addsongs.AddSongsViewModel
import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import me.zhanghai.android.fastscroll.FastScrollerBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.doOnPreDraw
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import ic.setSafeClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.DebugLogger
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.material.transition.MaterialArcMotion
import com.google.android.material.transition.MaterialContainerTransform
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.adapters.PlaylistSongsAdapter
import com.pelnotra.mp3playerfree.audioplayerapp.ads.nativeAd.AdsLayout
import com.pelnotra.mp3playerfree.audioplayerapp.ads.nativeAd.NativeAdLoader
import com.pelnotra.mp3playerfree.audioplayerapp.app.MyApp
import com.pelnotra.mp3playerfree.audioplayerapp.helper.FormatHelper
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song
import com.pelnotra.mp3playerfree.audioplayerapp.room.PlaylistWithSongs
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.AnalyticsHolder
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity
import com.pelnotra.mp3playerfree.audioplayerapp.ui.base.ToolbarHelper
import com.pelnotra.mp3playerfree.audioplayerapp.ui.library.LibraryViewModel
import pc.AbTestConfig
import pc.PlayerManager
import covers.PlaylistCoverModel
import databinding.FragmentPlaylistDetailsBinding
import com.pelnotra.mp3playerfree.audioplayerapp.ui.base.BaseFragment
import fragments.PlaylistDetailsFragmentArgs
import xb.AdHelper
import listeners.AdStateListener
import callbacks.OnboardingAdCallback
import listeners.PlaybackListener
import listeners.SongClickListener
import listeners.SongMenuListener
import yb.NativeAdConfig
import jk.findNavControllerSafely
import xc.SharedPrefUtils
import common.SongViewHolder as PlaylistSongViewHolder
import im.hide
import im.invisible
import im.show

/**
 * The lint suppression covers the whole class. This one object serves as the song click, playback,
 * song menu, ad state and dialog callback listener, so every interface method below runs against
 * the same fields.
 */
@SuppressLint("UnsafeOptInUsageError")
class PlaylistDetailsFragment : BaseFragment(), SongClickListener, PlaybackListener, SongMenuListener, AdStateListener, OnboardingAdCallback {

    /**
     * Set in onCreateView and cleared in onDestroyView; every binding!! below assumes it runs
     * between those two calls and would throw afterwards.
     */
    private var binding: FragmentPlaylistDetailsBinding? = null
    /**
     * Only the starting value: playlistWithSongs is replaced by whatever the view model fetches
     * for the same id.
     */
    private val navArgs: PlaylistDetailsFragmentArgs by navArgs()
    /**
     * Activity-scoped, so selection mode, the selected songs and the selection adapter are shared
     * with the other library screens of the same activity.
     */
    private val libraryViewModel : LibraryViewModel by activityViewModels()
    /**
     * Activity-scoped so the playlist stored here by the add-songs button is still there when
     * AddSongsFragment reads it, since that navigation passes no arguments.
     */
    private val addSongsViewModel : AddSongsViewModel by activityViewModels()
    /**
     * Fragment-scoped, so a fresh view model is made for each screen instance.
     */
    private val playlistDetailsViewModel: PlaylistDetailsViewModel by viewModels()

    /**
     * Assigned in onViewCreated before any listener can fire; onSongMenuClick, onDialogResult and
     * refreshPlaylists would throw UninitializedPropertyAccessException if reached earlier.
     */
    private lateinit var playlistWithSongs: PlaylistWithSongs
    /**
     * Created only when the host is MainActivity; the playback callbacks use it without a check.
     */
    private lateinit var playlistSongsAdapter: PlaylistSongsAdapter
    /**
     * Lazy, so getPrefUtils runs on first read inside the observer, when the fragment is attached.
     */
    private val sharedPrefUtils: SharedPrefUtils by lazy { getPrefUtils() }

    /**
     * The songs in the order the list shows them; the play button opens the queue from index 0 of
     * this list. It stays empty until a non-empty playlist has been loaded.
     */
    private var currentSongs: MutableList<Song> = mutableListOf()

    companion object{
        // Backing field for instance; it keeps whichever fragment last reached onViewCreated.
        private var current: PlaylistDetailsFragment? = null

        /** The playlist screen shown last; one is made when none exists yet. */
        var instance: PlaylistDetailsFragment
            get() = current ?: PlaylistDetailsFragment()
            set(value) {
                // Assigned from onViewCreated with this.
                current = value
            }

        // The property instance already compiles to a JVM getter named getInstance, so this
        // function needs another JVM name to avoid a clash.
        @JvmName("currentInstance")
        fun getInstance() = instance
    }

    /**
     * Network changes, ad load start and ad dismissal need no reaction on this screen.
     */
    override fun onNetworkChanged() {}
    override fun onAdLoadStarted() {}
    override fun onAdDismissed() {}

    /**
     * Builds the same style as the loadAd call in the observer and hands a non-null ad to
     * NativeAdLoader.showAd; a null ad is ignored. It returns early when detached, but still
     * dereferences binding when attached.
     */
    override fun onNativeAdLoaded(ad: NativeAd?) {
        val activity = activity ?: return
        val adStyle = NativeAdConfig(
            adPlaceHolder = binding!!.nativeAdContainer.adPlaceHolder,
            adFrame = binding!!.nativeAdContainer.adFrame,
            adType = AdsLayout.THREE_A,
            adUnitId = activity.resources.getString(R.string.native_inner),
            background = ContextCompat.getColor(activity, R.color.adBgColor),
            elevation = 20F,
            primaryColor = ContextCompat.getColor(activity, R.color.textColor),
            secondaryColor = ContextCompat.getColor(activity, R.color.textColor),
            strokeWidth = 0.2F,
            buttonColor = ContextCompat.getColor(activity, R.color.ctaColor),
            buttonTextColor = ContextCompat.getColor(activity, R.color.white),
            buttonRadius = 0F,
        )
        if (ad != null) {
            NativeAdLoader(activity).showAd(ad, adStyle)
        }
    }

    /**
     * A full refresh, because a new service connection can change which row counts as playing.
     */
    override fun onServiceConnected() {
        playlistSongsAdapter.notifyDataSetChanged()
    }

    /**
     * Whole-list refresh for any change in the queued songs.
     */
    override fun onSongsChanged() {
        playlistSongsAdapter.notifyDataSetChanged()
    }

    override fun onPlaybackStopped() {

    }
    /**
     * Only the row at the index that PlayerManager reports is rebound.
     */
    override fun onPlayingSongChanged() {
        playlistSongsAdapter.notifyItemChanged(PlayerManager.getPosition())
    }

    /**
     * The icon is redrawn only while the screen is visible, attached and not being removed,
     * because updateRepeatIcon dereferences binding; onStart redraws both icons when the screen
     * comes back.
     */
    override fun onRepeatModeChanged() {
        if (!isVisible || isDetached || isRemoving) return
        updateRepeatIcon()
    }

    override fun onShuffleModeChanged() {
        if (!isVisible || isDetached || isRemoving) return
        updateShuffleIcon()
    }

    /**
     * Taps are ignored on hosts other than MainActivity. Without a connected service, playback is
     * deferred until runWithService has connected; otherwise it starts at once.
     */
    override fun onSongItemClick(position: Int, songsList: List<Song>) {
        val activity = activity ?: return
        if (activity !is MainActivity) return
        if(!PlayerManager.isServiceConnected)
            MainActivity.instance.runWithService { changeQueueAndPlay(position, songsList) }
        else changeQueueAndPlay(position, songsList)
    }

    /**
     * The song and the whole playlist go to the song menu dialog under "extra_songs" and
     * "extra_playlist"; the dialog's outcome comes back through onDialogResult.
     */
    override fun onSongMenuClick(song: Song) {
        val args = Bundle().apply {
            putParcelable("extra_songs", song)
            putParcelable("extra_playlist", playlistWithSongs)
        }
        val nav = findNavControllerSafely()
        nav?.navigate(R.id.playlistSongMenuDialog, args, null, null)
    }
    /**
     * "delete_playlist" leaves the screen because the playlist is gone; any other result, null
     * included, re-fetches the playlist so changes made in the dialog appear.
     */
    override fun onDialogResult(result: String?) {
        when (result) {
            "delete_playlist" -> {
                val nav = findNavControllerSafely()
                nav?.popBackStack()
            }
            else -> {
                // Re-fetch data from ViewModel
                playlistDetailsViewModel.fetchPlaylistById(
                    playlistWithSongs.playlistEntity.playListId
                )
            }

        }
    }

    /**
     * Chooses between an interstitial and direct playback. With interstitialInterval 3 and a count
     * starting at 1: clicks with counts 1 and 2 play directly and raise the count to 2 and then 3.
     * At count 3, 3 % 3 == 0 takes the ad path. The count rises only on the direct path.
     */
    private fun changeQueueAndPlay(position: Int, songsList: List<Song>) {
        activity?.let {
            if (it is MainActivity) {
                if (PlayerManager.songClickCount % AbTestConfig.interstitialInterval == 0){
                    // AdHelper.lastAdShownTime is cleared before the interstitial is requested.
                    AdHelper.lastAdShownTime = 0L
                    // On "on_impression" the count goes back to 1 and nothing plays. Any other
                    // callback value plays the tapped song, so playback waits for that later
                    // callback. Until an impression arrives the count stays a multiple of the
                    // interval, so the next tap takes the ad path again.
                    AdHelper.showInterstitial(it) { callback ->
                        if (callback == "on_impression") {
                            AnalyticsHolder.logEvent("playlist details screen interstitial")
                        }
                        AnalyticsHolder.logEvent("song ad $callback")
                        DebugLogger.debugLog(this, "song_ad_callback $callback")
                        if (callback != "on_impression") {
                            // The queue is opened with the list as given and then again from a
                            // copy; ArrayList.remove drops only the first element equal to
                            // Song.EMPTY.
                            PlayerManager.openQueue(position, songsList, true)
                            val songs = ArrayList<Song>()
                            songs.addAll(songsList)
                            songs.remove(Song.EMPTY)
                            PlayerManager.openQueue(position, songs, true)
                        } else PlayerManager.songClickCount = 1
                    }
                }else {
                    // The click counter advances only on this non-ad path.
                    PlayerManager.songClickCount +=1
                    PlayerManager.openQueue(position, songsList, true)
                    val songs = ArrayList<Song>()
                    songs.addAll(songsList)
                    songs.remove(Song.EMPTY)
                    PlayerManager.openQueue(position, songs, true)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without attaching; the fragment framework adds the returned root to the
        // container.
        binding = FragmentPlaylistDetailsBinding.inflate(inflater, container, false)
        AnalyticsHolder.logEvent("playlist details frag on create view")
        AnalyticsHolder.logScreen("playlist details fragment")
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ToolbarHelper.setupToolbar(binding!!.toolbar)

        // Static callers reach the fragment whose view has just been built.
        instance = this
        // Seeds the playlist from the navigation argument; its id drives both the fetch and the
        // existence check below.
        playlistWithSongs = navArgs.playlist

        DebugLogger.debugLog(this, playlistWithSongs.playlistEntity.playlistName)

        // The cover's transition name is the playlist id as text; the shared element transition
        // pairs only views whose names match.
        binding!!.ivPlaylistCover.transitionName = playlistWithSongs.playlistEntity.playListId.toString()

        // Listener, ad listener and callback are removed again in onDestroyView.
        MainActivity.instance.addListener(this)
        // MyApp.instance!! throws if the application instance was never set.
        MyApp.instance!!.adListener = this
        MainActivity.instance.addCallback(this)

        // The container transform draws inside fragmentContainerView with a transparent scrim and
        // containers and moves along an arc.
        sharedElementEnterTransition = MaterialContainerTransform(requireContext(), true).apply {
            drawingViewId = R.id.fragmentContainerView
            scrimColor = Color.TRANSPARENT
            setAllContainerColors(Color.TRANSPARENT)
            setPathMotion(MaterialArcMotion())
        }

        // Kept waiting until the observer receives a non-null playlist and the view's next
        // pre-draw starts the transition.
        postponeEnterTransition()

        val activity = activity
        if (activity is MainActivity) {
            // The fragment serves as both the click and the menu listener, and the shared
            // LibraryViewModel lets the adapter record selections.
            playlistSongsAdapter =
                PlaylistSongsAdapter(activity, this, this, libraryViewModel)
            binding!!.rvPlaylistSongs.apply {

                FastScrollerBuilder(this).build()

                layoutManager = LinearLayoutManager(context)
                adapter = playlistSongsAdapter
            }
        }

        // Fetching before observing is fine: LiveData hands its latest value to an observer once
        // it is registered and active.
        playlistDetailsViewModel.fetchPlaylistById(playlistWithSongs.playlistEntity.playListId)

        // Observed with viewLifecycleOwner, so delivery stops at onDestroyView. A null playlist
        // means it no longer exists, and the screen is popped.
        playlistDetailsViewModel.playlistLiveData.observe(viewLifecycleOwner) { playlist ->
            if (playlist != null) {
                playlistWithSongs = playlist
                // Start the postponed shared element transition once the view is laid out
                this.view?.doOnPreDraw { startPostponedEnterTransition() }

                if (playlist.songs.isNotEmpty()) {
                    // Each stored row is converted to a Song before sorting.
                    val list = ArrayList(playlist.songs.map { it.toSong() })
                    if (list.isNotEmpty()) {
                        binding!!.rvPlaylistSongs.show()
                        binding!!.playingControlsGroup.show()
                        binding!!.btnAddSongs.hide()

                        // The key combines a field and a direction. "custom ASC" keeps the stored
                        // order, "custom DESC" reverses it, and any unknown key falls back to
                        // title ascending. For example, with "duration DESC" and durations 180,
                        // 240 and 120, the order becomes 240, 180, 120.
                        val sortBy = sharedPrefUtils.getPlayListSongSortBy()
                        val sortedSongs: List<Song> = when(sortBy){
                            "title ASC" -> list.sortedBy { it.title }
                            "artist DESC" -> list.sortedByDescending { it.artistName }
                            "duration ASC" -> list.sortedBy { it.duration }
                            "custom DESC" -> list.reversed()
                            "title DESC" -> list.sortedByDescending { it.title }
                            "last_modified ASC" -> list.sortedBy { it.dateModified }
                            "custom ASC" -> list
                            "year ASC" -> list.sortedBy { it.year }
                            "album DESC" -> list.sortedByDescending { it.albumName }
                            "last_modified DESC" -> list.sortedByDescending { it.dateModified }
                            "year DESC" -> list.sortedByDescending { it.year }
                            "composer ASC" -> list.sortedBy { it.composer }
                            "duration DESC" -> list.sortedByDescending { it.duration }
                            "album ASC" -> list.sortedBy { it.albumName }
                            "artist ASC" -> list.sortedBy { it.artistName }
                            "composer DESC" -> list.sortedByDescending { it.composer }
                            else -> list.sortedBy { it.title }
                        }
                        // Count and total duration do not depend on the order, but the header is
                        // filled here so it updates together with the list.
                        updateHeaderInfo(sortedSongs)

                        // The play button starts from this sorted order.
                        currentSongs = sortedSongs as MutableList<Song>

                        val newList = ArrayList(sortedSongs)

                        if(newList.isNotEmpty()){
                            // The ad container is shown, and a THREE_A native ad is requested into
                            // its frame; the completion lambda ignores both values it receives.
                            binding!!.nativeAdContainer.show()
                            this.activity?.let { act ->
                                val adStyle = NativeAdConfig(
                                    adPlaceHolder = binding!!.nativeAdContainer.adPlaceHolder,
                                    adFrame = binding!!.nativeAdContainer.adFrame,
                                    adType = AdsLayout.THREE_A,
                                    adUnitId = act.resources.getString(R.string.native_inner),
                                    background = ContextCompat.getColor(act, R.color.adBgColor),
                                    elevation = 20F,
                                    primaryColor = ContextCompat.getColor(act, R.color.textColor),
                                    secondaryColor = ContextCompat.getColor(act, R.color.textColor),
                                    strokeWidth = 0.2F,
                                    buttonColor = ContextCompat.getColor(act, R.color.ctaColor),
                                    buttonTextColor = ContextCompat.getColor(act, R.color.white),
                                    buttonRadius = 0F,
                                )
                                NativeAdLoader(act).loadAd(this, adStyle) { shouldSync, nativeAd ->
                                }
                            }
                        }

                        // The adapter receives its own copy of the sorted list, followed by a full
                        // rebind.
                        playlistSongsAdapter.songs = newList
                        playlistSongsAdapter.notifyDataSetChanged()
                    } else {
                        // Hides the list and the playback controls and shows the add-songs button
                        // in their place.
                        showEmptyState()
                    }
                }else{
                    showEmptyState()
                    // Still fills the header so the title, cover and an empty count appear.
                    updateHeaderInfo(ArrayList(playlist.songs.map { it.toSong() }))
                }
            } else {
                // Missing playlist: log and leave the screen.
                DebugLogger.debugLog(this, "popBackStack")
                findNavControllerSafely()?.popBackStack()
            }
        }

        // A separate existence stream; whenever it emits false, the screen is popped even if the
        // playlist observer has not yet reacted.
        playlistDetailsViewModel.checkPlaylistExists(playlistWithSongs.playlistEntity.playListId).observe(
            viewLifecycleOwner
        ) {
            if (!it) {
                findNavControllerSafely()?.popBackStack()
            }
        }

        // Plays from the first song in the shown order, waiting for the service connection when
        // needed. Before any songs load, currentSongs is empty.
        binding!!.ivPlayButton.setSafeClickListener("playlist details frag play btn") {
            if (!PlayerManager.isServiceConnected)
                MainActivity.instance.runWithService { PlayerManager.openQueue(0, currentSongs, true) }
            else
                PlayerManager.openQueue(0, currentSongs, true)
        }

        binding!!.ivSearchButton.setSafeClickListener("playlist details frag search btn") {
            val nav = findNavControllerSafely()
            // Search receives the whole playlist and opens with MainActivity's shared navigation
            // options.
            nav?.navigate(R.id.innerSongsSearchFragment, bundleOf("extra_playlist" to playlistWithSongs), MainActivity.navOptions, null)

        }

        binding!!.ivRepeatModeButton.setSafeClickListener("playlist details frag repeat btn") {
            // Shuffle is switched off before the repeat mode cycles. The icon is redrawn in
            // onRepeatModeChanged, not here.
            PlayerManager.setShuffleEnabled(false)
            PlayerManager.cycleRepeatMode()
        }

        binding!!.btnAddSongs.setSafeClickListener("playlist details frag add btn") {
            // The target playlist travels through the activity-scoped AddSongsViewModel, since
            // navigate passes null arguments.
            addSongsViewModel.playlistEntity = playlistWithSongs.playlistEntity
            findNavControllerSafely()?.navigate(R.id.addSongsFragment, null, null, null)
        }

        binding!!.ivBackButton.setSafeClickListener("playlist details frag back btn") {
            // If selection mode is enabled, exit it
            if (libraryViewModel.selectionType != null) {
                // In selection mode with any of these types, the first press only clears the
                // selection and restores the header; leaving the screen takes another press.
                if (libraryViewModel.selectionType in listOf("artist", "playlist_songs", "song", "album", "playlist")) {
                    libraryViewModel.clearSelection()
                    libraryViewModel.selectionAdapter?.notifyDataSetChanged()
                    libraryViewModel.selectionAdapter = null
                    showDefaultHeader()

                    return@setSafeClickListener
                }
            }

            // The cast throws on hosts other than MainActivity. The interstitial is requested
            // without waiting, and the screen pops on the next line regardless of its callback.
            AdHelper.showInterstitial(this.activity as MainActivity) { callback ->
                if (callback == "on_impression") {
                    AnalyticsHolder.logEvent("playlist details screen interstitial")
                }
                AnalyticsHolder.logEvent("playlist back ad $callback")
            }

            findNavControllerSafely()?.popBackStack()
        }

        binding!!.ivMenuButton.setSafeClickListener("playlist details frag menu btn") {
            // During playlist song selection, the multi-select dialog receives the playlist and
            // the selected songs; otherwise the playlist menu gets only the playlist.
            if (libraryViewModel.selectionType == "playlist_songs") {
                val args = Bundle().apply {
                    putParcelable("extra_playlist", playlistWithSongs)
                    putParcelableArrayList("extra_songs", libraryViewModel.selectedSongs as ArrayList<Song>)
                }
                findNavControllerSafely()?.navigate(R.id.multipleSelectPlaylistSongsMenuDialog, args, null, null)
            } else {
                val args = bundleOf("extra_playlist" to playlistWithSongs)
                findNavControllerSafely()?.navigate(R.id.playlistMenuDialog, args, null, null)
            }
        }

        // Toggles selecting all rows. For example, with 5 songs and 3 selected, 3 != 5, so all 5
        // are selected; a second press finds 5 == 5 and clears the selection. One Song.EMPTY entry
        // is left out of the count so that it matches the selection, which also skips EMPTY rows.
        binding!!.ivSelectAllButton.setSafeClickListener("playlist details frag select all btn") {
            if (libraryViewModel.selectionType == "playlist_songs") {
                val allSongs = ArrayList<Song>()
                (libraryViewModel.selectionAdapter as PlaylistSongsAdapter).songs.forEachIndexed { _, item ->
                    allSongs.add(item)
                }
                allSongs.remove(Song.EMPTY)
                if (libraryViewModel.selectedSongs.size != allSongs.size) {
                    //select all songs
                    val songsAdapter = libraryViewModel.selectionAdapter as PlaylistSongsAdapter
                    // The same activity-scoped LibraryViewModel that onViewCreated passed to this
                    // fragment's adapter.
                    val viewModel = songsAdapter.libraryViewModel
                    viewModel.selectedSongs.clear()
                    for (i in 0 until songsAdapter.songs.size) {

                        val item = songsAdapter.songs[i]
                        if (item != Song.EMPTY)
                            viewModel.selectedSongs.add(item)

                    }
                    songsAdapter.notifyDataSetChanged()

                    // The counter shows the new total of selected songs.
                    binding!!.selectionModeNumber.setNumber(libraryViewModel.selectedSongs.size)

                } else {
                    //deselect all songs
                    libraryViewModel.clearSelection()
                    // Deselecting all also drops the adapter reference so later code sees no
                    // selection in progress.
                    libraryViewModel.selectionAdapter?.notifyDataSetChanged()
                    libraryViewModel.selectionAdapter = null

                }
            } else {
                // Outside playlist song selection, the default header comes back only when no
                // other selection type is active.
                if(libraryViewModel.selectionType == null)
                    showDefaultHeader()
            }

            // Whichever branch ran, leaving selection mode ends with the playlist header.
            if(!libraryViewModel.isSelectionMode)
                showDefaultHeader()
        }

        DebugLogger.debugLog(this, "onViewCreated")
    }

    /**
     * Restores the playlist header: full cover opacity, name and count visible, selection info
     * hidden and the counter set to 0.
     */
    fun showDefaultHeader() {
        // Header: show playlist info, hide selection info
        binding!!.ivPlaylistCover.alpha = 1f
        binding!!.headerDataGroup.show()
        binding!!.selectedDataGroup.hide()
        binding!!.selectionModeNumber.setNumber(0)
    }
    /**
     * Enters selection mode on the first selected song and leaves it when the count reaches 0;
     * counts between those two change only the header. findViewHolderForAdapterPosition returns
     * null for rows that are not laid out, so only on-screen rows are restyled here.
     */
    override fun updateSelectionUi() {
        if (!libraryViewModel.isSelectionMode && libraryViewModel.selectedSongs.size > 0) {
            // --- ENTERING SELECTION MODE ---
            libraryViewModel.isSelectionMode = true
            // Marking the type "playlist_songs" is what routes the menu and select-all buttons to
            // their selection branches.
            libraryViewModel.selectionType = "playlist_songs"
            libraryViewModel.selectionAdapter = playlistSongsAdapter

            playlistSongsAdapter.songs.forEachIndexed { index, item ->
                val holder = binding!!.rvPlaylistSongs.findViewHolderForAdapterPosition(index)

                if (holder is PlaylistSongViewHolder) {
                    holder.binding.cbTrackSelect.show()
                    holder.binding.ivSongMenu.invisible()
                    // Rows in selection mode lose the playing highlight and animation so the
                    // checkboxes stand out.
                    holder.binding.root.setBackgroundColor(ContextCompat.getColor(requireActivity(), android.R.color.transparent))
                    holder.binding.laPlayingAnimation.hide()
                    holder.binding.ivTintView.hide()
                }
            }

        } else if (libraryViewModel.selectedSongs.size == 0) {
            // --- EXITING SELECTION MODE ---
            libraryViewModel.isSelectionMode = false
            libraryViewModel.selectionType = null
            libraryViewModel.selectionAdapter = null

            val currentAdapter = playlistSongsAdapter
            currentAdapter.songs.forEachIndexed { index, item ->
                val song = item
                val holder = binding!!.rvPlaylistSongs.findViewHolderForAdapterPosition(index)

                if (holder is PlaylistSongViewHolder) {
                    holder.binding.cbTrackSelect.invisible()
                    holder.binding.ivSongMenu.show()

                    // On exit, only the row whose song id matches the current song gets its
                    // playing background, animation and tint back.
                    if (PlayerManager.currentSong.id == song.id) {
                        holder.binding.root.setBackgroundColor(
                            ContextCompat.getColor(requireActivity(), R.color.playingItemBackgroundColor)
                        )
                        holder.binding.laPlayingAnimation.show()
                        holder.binding.ivTintView.show()
                    }
                }
            }
        }



        // --- UI Visibility Toggle ---
        if (libraryViewModel.isSelectionMode) {
            // The cover is dimmed to 0.1 so the selected-count group reads clearly over it.
            binding!!.ivPlaylistCover.alpha = 0.1f
            binding!!.headerDataGroup.hide()
            binding!!.selectedDataGroup.show()
            binding!!.selectionModeNumber.setNumber(libraryViewModel.selectedSongs.size)
        } else {
            showDefaultHeader()
        }
    }


    /**
     * Maps the mode number to an icon: 0 is off, 1 is repeat one and 2 is repeat all; any other
     * value also shows repeat all.
     */
    private fun updateRepeatIcon() {
        val activity = activity ?: return
        if (activity !is MainActivity) return

        val mode = PlayerManager.repeatMode()
        val ivPlaybackMode = binding!!.ivRepeatModeButton
        when (mode) {
            0 -> ivPlaybackMode.setImageResource(R.drawable.repeat_mode_off_icon)
            1 -> ivPlaybackMode.setImageResource(R.drawable.repeat_one_icon)
            2 -> ivPlaybackMode.setImageResource(R.drawable.repeat_all_icon)
            else -> ivPlaybackMode.setImageResource(R.drawable.repeat_all_icon)
        }
    }

   /**
    * A white tint marks shuffle as on; the disabled colour marks it as off.
    */
   private fun updateShuffleIcon() {
        val activity = activity ?: return
        if (activity !is MainActivity) return

        val binding = binding!!
        if(PlayerManager.isShuffleEnabled)
            binding.ivShuffleButton.imageTintList = ContextCompat.getColorStateList(activity, R.color.white)
       else
            binding.ivShuffleButton.imageTintList = ContextCompat.getColorStateList(activity, R.color.disabled_color)
    }

    override fun onResume() {
        super.onResume()
        DebugLogger.debugLog(this, "onResume PlaylistDetailsFragment = called")

        // Registered on every resume. It follows the back button's selection logic, but leaves the
        // screen only when requestBackNavigation reports true, and then shows an interstitial and
        // pops.
        setBackPressedCallback {
            DebugLogger.debugLog(this, "onBackPressed ${this::class.java.simpleName} = called")
            // If selection mode is enabled, exit it
            if(libraryViewModel.selectionType != null) {
                if (libraryViewModel.selectionType in listOf("artist", "playlist_songs", "song", "album", "playlist")) {
                    libraryViewModel.clearSelection()
                    libraryViewModel.selectionAdapter?.notifyDataSetChanged()
                    libraryViewModel.selectionAdapter = null
                    showDefaultHeader()

                    return@setBackPressedCallback
                }
            }

            MainActivity.instance.requestBackNavigation { condition ->
                if(condition){
                    // Here activity is the fragment's host activity; the cast throws on hosts
                    // other than MainActivity.
                    AdHelper.showInterstitial(activity as MainActivity) { callback ->
                        if (callback == "on_impression") {
                            AnalyticsHolder.logEvent("playlist details screen interstitial")
                        }
                        AnalyticsHolder.logEvent("playlist back ad $callback")
                    }

                    findNavControllerSafely()?.popBackStack()
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Redraws both icons here because changes made while the screen was hidden were skipped by
        // the guards in the mode callbacks.
        if (!isVisible || isDetached || isRemoving) {
            return
        }
        updateRepeatIcon()
        updateShuffleIcon()
    }

        override fun onPause() {
        super.onPause()
        removePlayer()
    }

    override fun onDestroyView() {
        // The binding is released first; the listener and the callback registered in onViewCreated
        // are then removed and the ads are released.
        super.onDestroyView()
        binding = null

        MainActivity.instance.removeListener(this)
        MainActivity.instance.removeCallback(this)
        releaseAds()
    }

    /**
     * The title comes from playlistWithSongs, not from the songs argument, so that field must
     * already hold the current playlist. Glide loads the cover from a PlaylistCoverModel built
     * from it and shows the placeholder until the image is ready.
     */
    fun updateHeaderInfo(songs: List<Song>) {
        val activity = activity ?: return
        if (activity !is MainActivity) return

        binding!!.tvPlaylistTitle.text = playlistWithSongs.playlistEntity.playlistName
        binding!!.tvTracksCountAndDuration.text =
            FormatHelper.getSongsCountAndDuration(requireContext(), songs)


        Glide.with(activity).load(PlaylistCoverModel(playlistWithSongs))
            .centerCrop().placeholder(R.drawable.playlist_placeholder)
            .into(binding!!.ivPlaylistCover)

    }

    /**
     * Does nothing unless the host is MainActivity. Hides the list, the controls and the ad
     * container and offers the add-songs button instead.
     */
    fun showEmptyState(){
        val activity = activity ?: return
        if (activity !is MainActivity) return


        DebugLogger.debugLog(binding!!, "playlistSongsSize = 0")
        binding!!.rvPlaylistSongs.hide()
        binding!!.playingControlsGroup.hide()
        binding!!.btnAddSongs.show()

        binding!!.nativeAdContainer.hide()
    }

    /**
     * Hides the container only when it is showing and its frame already holds an ad view.
     */
    override fun updateNativeAdVisibility() {
        // Hide the native ad once it has been filled
        val hasAd = binding!!.nativeAdContainer.isVisible &&
                    binding!!.nativeAdContainer.adFrame.childCount > 0

        if(hasAd)binding!!.nativeAdContainer.hide()
    }


    /** The playlist is read again, when this screen shows. */
    fun refreshPlaylists() {
        // Skipped when no view exists, because the result is observed only through the view's
        // lifecycle.
        if (view != null) playlistDetailsViewModel.fetchPlaylistById(playlistWithSongs.playlistEntity.playListId)
    }

    /**
     * Same re-fetch as refreshPlaylists, under a second name.
     */
    fun refreshPlaylistSongs() = refreshPlaylists()

    /**
     * Records an analytics event only; no playlist data changes here.
     */
    fun logSongsAdded() = AnalyticsHolder.logEvent("playlist details songs added")
    fun onCreatePlaylistClicked() = AnalyticsHolder.logEvent("playlist details create playlist")
}
