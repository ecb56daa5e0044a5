/*
 * Searches the songs of one playlist, album or artist, whichever the navigation arguments name,
 * and lists the matches in a fast-scrolling RecyclerView. Results come from the matching
 * activity-scoped view model's LiveData and pass through submitSongs, which orders them by the
 * saved sort preference or switches to the empty state. Text input goes to SearchTextWatcher, and
 * the mic button sends speech-recognizer results back through SearchResultCallback. A tapped song
 * plays through PlayerManager, sometimes behind an ad, and its menu button opens the song menu
 * dialog. binding is only valid between onCreateView and onDestroyView.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.ui.search

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.speech.RecognizerIntent
import me.zhanghai.android.fastscroll.FastScrollerBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import pc.AbTestConfig
import pc.AnalyticsLogger
import pc.PlayerManager
import xb.AdHelper
import bindings.SearchFragmentBinding
import ic.setClickListener
import com.bumptech.glide.DebugLogger
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.adapters.AllSongsAdapter
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song
import com.pelnotra.mp3playerfree.audioplayerapp.room.PlaylistWithSongs
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity
import com.pelnotra.mp3playerfree.audioplayerapp.ui.albums.AlbumDetailsViewModel
import com.pelnotra.mp3playerfree.audioplayerapp.ui.artists.ArtistDetailsViewModel
import com.pelnotra.mp3playerfree.audioplayerapp.ui.base.setupToolbar
import com.pelnotra.mp3playerfree.audioplayerapp.ui.library.LibraryViewModel
import com.pelnotra.mp3playerfree.audioplayerapp.ui.playlist.PlaylistDetailsViewModel
import lifecycleutils.observeResults
import listeners.SongClickListener
import listeners.SongMenuListener
import jk.findNavController
import xc.SharedPrefUtils
import searchbase.BaseSearchFragment
import searchbase.InnerSongsSearchFragmentArgs
import searchbase.SearchResultCallback
import selection.SelectionState
import snackbar.CustomSnackbar
import im.hide
import im.show
import im.showKeyboard
import watchers.SearchTextWatcher
import java.util.Locale

@SuppressLint("UnsafeOptInUsageError")
class InnerSongsSearchFragment : BaseSearchFragment(), SongClickListener, SongMenuListener {

    var binding: SearchFragmentBinding? = null
    private var playlist: PlaylistWithSongs? = null
    lateinit var allSongsAdapter: AllSongsAdapter
    private val playlistViewModel: PlaylistDetailsViewModel by activityViewModels()
    private val albumViewModel: AlbumDetailsViewModel by activityViewModels()
    private val artistViewModel: ArtistDetailsViewModel by activityViewModels()
    private val libraryViewModel: LibraryViewModel by activityViewModels()
    /**
     * -1 means the search is not scoped to an album; onViewCreated relies on this value to choose
     * which LiveData to observe.
     */
    private var albumId: Long = -1L
    private var artistId: Long = -1L
    private var selectionState: SelectionState? = null
    val sharedPrefUtils: SharedPrefUtils by lazy { getPrefUtils() }
    private val args: InnerSongsSearchFragmentArgs by navArgs()

    /**
     * Registered as a property initializer because AndroidX requires registerForActivityResult to
     * be called before the fragment is started, not from a click handler.
     */
    private val speechLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(), SearchResultCallback(this)
    )

    /**
     * Refreshes the shared library data and drops any pending selection held in the
     * LibraryViewModel.
     */
    override fun resetLibrary() {
        libraryViewModel.refresh()
        libraryViewModel.pendingSelection = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_inner_songs_search, container, false)
        binding = SearchFragmentBinding.bind(view)
        AnalyticsLogger.logEvent("inner songs search frag on create view")
        AnalyticsLogger.logScreen("inner songs search fragment")
        return binding!!.root
    }

    /**
     * The keyboard is hidden before super while the view still exists; binding is cleared
     * afterwards so the nulled view tree is not kept, and any later binding!! access would throw.
     */
    override fun onDestroyView() {
        hideKeyboard(view)
        super.onDestroyView()
        binding = null
    }

    override fun onPause() {
        super.onPause()
        hideKeyboard(view)
        stopSearch()
    }

    /**
     * The back handler is set again on every resume. It navigates up only when
     * showBackInterstitial reports true in its callback.
     */
    override fun onResume() {
        super.onResume()
        DebugLogger.debugLog(this, "onResume InnerSongsSearchFragment = called")

        setBackPressedCallback {
            DebugLogger.debugLog(this, "onBackPressed ${this@InnerSongsSearchFragment.javaClass.simpleName} = called")
            AnalyticsLogger.getInstance().showBackInterstitial { navigated ->
                if (navigated) findNavController()?.navigateUp()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        playlist = args.playlist
        albumId = args.albumId
        artistId = args.artistId

        // The view models are activity-scoped, so lists left over from an earlier screen are
        // cleared first; the observer registered below then receives the empty list straight away
        // and shows the empty state.
        playlistViewModel.playlistSongs.value = emptyList()

        albumViewModel.albumSongs.value = emptyList()
        artistViewModel.artistSongs.value = emptyList()

        setupUI()

        requireActivity().observeResults(viewLifecycleOwner, SearchResultCallback(this))

        // Only one source is observed, with playlist taking priority over album and album over
        // artist. If none is set, no list is observed and results never reach submitSongs.
        if (playlist != null){
            playlistViewModel.playlistSongs.observe(
                viewLifecycleOwner
            ) { songs ->
                submitSongs(songs)
            }
        } else if (albumId != -1L){
            albumViewModel.albumSongs.observe(
                viewLifecycleOwner
            ) { songs ->
                submitSongs(songs)
            }
        } else if (artistId != -1L) {
            artistViewModel.artistSongs.observe(
                viewLifecycleOwner
            ) { songs ->
                submitSongs(songs)
            }
        }
    }

    private fun setupUI() {
        setupToolbar()
        setupRecyclerView()
        setupClickListeners()
        setupTextWatcher()
        setupKeyboardPopUp()
    }

    private fun setupToolbar() {
        binding!!.toolbar.setupToolbar()
    }

    private fun setupRecyclerView() {
        // When the host is not MainActivity this returns before allSongsAdapter is assigned, so
        // later reads of the lateinit adapter would throw.
        val activity = activity as? MainActivity ?: return
        val binding = binding!!
        FastScrollerBuilder(binding.rvPlaylistSongs).build()

        allSongsAdapter = AllSongsAdapter(
            activity,
            this,
            this,
            libraryViewModel,
            false
        )

        binding.rvPlaylistSongs.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = allSongsAdapter
        }
    }

    private fun setupClickListeners() {
        val binding = binding!!
        binding.ivBackArrow.setClickListener("search playlist song frag back btn") {
            findNavController()?.navigateUp()
        }

        binding.ivMicBtn.setClickListener("search playlist song frag mic btn") {
            val activity = activity as? MainActivity ?: return@setClickListener
            val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
                putExtra(
                    RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
                )
                putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault())
                putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.speech_prompt))
            }

            // ActivityNotFoundException is raised when no activity can handle speech recognition;
            // a snackbar is shown in that case instead of crashing.
            try {
                speechLauncher.launch(intent)
            } catch (e: ActivityNotFoundException) {
                CustomSnackbar(activity).apply {
                    setup()
                    message = activity.getString(R.string.speech_prompt_not_supported)
                    show()
                    animate()
                }
            }
        }

        // Clearing the text also empties the adapter and shows the empty state directly, without
        // waiting for the text watcher.
        binding.ivClearBtn.setClickListener("search playlist song frag clear text btn") {
            binding.etSearchView.text = null
            allSongsAdapter.updateSongs(ArrayList())
            showEmptyState()
        }
    }

    private fun setupTextWatcher() {
        val binding = binding!!
        binding.etSearchView.addTextChangedListener(
            SearchTextWatcher(this, binding, 1)
        )
        binding.etSearchView.showKeyboard()
    }

    private fun setupKeyboardPopUp() {
        val binding = binding!!
        binding.keyboardPopUp.setOnClickListener {
            binding.etSearchView.showKeyboard()
        }
    }

    /**
     * An empty list resets the adapter and shows the empty state. Otherwise the list is shown
     * again and sorted by the "playlist_song_sort_order" preference.
     */
    private fun submitSongs(songs: List<Song>) {
        if (songs.isEmpty()) {
            allSongsAdapter.updateSongs(ArrayList())
            showEmptyState()
            return
        }

        binding!!.rvPlaylistSongs.show()
        binding!!.noSearchGroup.hide()

        // The default "custom ASC" keeps the view model's order and "custom DESC" reverses it.
        // Text keys are lowercased, so "abba" and "ABBA" compare equal. Songs with a null composer
        // come first in ascending order. An unrecognized value falls back to a case-sensitive
        // title sort.
        val sortOrder =
            sharedPrefUtils.getString("playlist_song_sort_order", "custom ASC")
        val sortSong = when (sortOrder) {
            "title ASC" -> songs.sortedBy { it.title.lowercase() }
            "title DESC" -> songs.sortedByDescending { it.title.lowercase() }
            "duration ASC" -> songs.sortedBy { it.duration }
            "duration DESC" -> songs.sortedByDescending { it.duration }
            "artist ASC" -> songs.sortedBy { it.artistName.lowercase() }
            "artist DESC" -> songs.sortedByDescending { it.artistName.lowercase() }
            "album ASC" -> songs.sortedBy { it.albumName.lowercase() }
            "album DESC" -> songs.sortedByDescending { it.albumName.lowercase() }
            "year ASC" -> songs.sortedBy { it.year }
            "year DESC" -> songs.sortedByDescending { it.year }
            "last_modified ASC" -> songs.sortedBy { it.dateModified }
            "last_modified DESC" -> songs.sortedByDescending { it.dateModified }
            "composer ASC" -> songs.sortedBy { it.composer?.lowercase() }
            "composer DESC" -> songs.sortedByDescending { it.composer?.lowercase() }
            "custom ASC" -> songs
            "custom DESC" -> songs.reversed()
            else -> songs.sortedBy { it.title }
        }

        allSongsAdapter.updateSongs(sortSong as MutableList<Song>)
    }

    fun showEmptyState() {
        // Does nothing when the host is not MainActivity.
        val activity = activity as? MainActivity ?: return
        binding!!.rvPlaylistSongs.hide()
        binding!!.noSearchGroup.show()
    }

    /**
     * With an active queue the song plays at once. Otherwise playback is wrapped in showAdAndRun,
     * which runs playSongAt as its callback.
     */
    override fun onSongItemClick(position: Int, songs: List<Song>) {
        val activity = activity as? MainActivity ?: return
        if (PlayerManager.hasActiveQueue()){
            playSongAt(position, songs)
        } else{
            AnalyticsLogger.getInstance().showAdAndRun {
                playSongAt(position, songs)
            }
        }
    }

    /**
     * A worked example with frequency 3 and queueCounter 1: the counter goes to 2, then to 3, with
     * each song playing immediately. The next tap finds 3 rem 3 == 0 and takes the ad path.
     * frequency must be non-zero, since rem by zero throws.
     */
    fun playSongAt(position: Int, songs: List<Song>) {
        val activity = activity as? MainActivity ?: return
        // An interstitial is shown once every AbTestConfig.frequency plays
        if (PlayerManager.queueCounter.rem(AbTestConfig.frequency) == 0) {
            // lastAdTime is set to 0 before the interstitial is requested on this path.
            AdHelper.lastAdTime =
                0
            AdHelper.showInterstitial(activity) { type ->
                if (type == "on_impression") {
                    AnalyticsLogger.logEvent("inner search screen interstitial")
                }
                AnalyticsLogger.logEvent("song ad $type")
                DebugLogger.debugLog(this, "song_ad_callback $type")
                // The song plays for any callback type except "on_impression". An impression only
                // resets queueCounter to 1, which starts the count again. The counter is never
                // incremented on the ad path.
                if (type != "on_impression") {
                    hideKeyboard(view)
                    PlayerManager.playSong(songs[position])
                    PlayerManager.startPlayback()
                } else {
                    PlayerManager.queueCounter = 1
                }
            }
        } else {
            // songs[position] must be a valid index into the list that the adapter passed in.
            PlayerManager.queueCounter++
            hideKeyboard(view)
            PlayerManager.playSong(songs[position])
            PlayerManager.startPlayback()
        }
    }

    /**
     * The keyboard is hidden before the dialog opens.
     */
    override fun onSongMenuClick(song: Song) {
        hideKeyboard(view)
        val nav = findNavController() ?: return
        // Navigation only happens while this fragment is the current destination, so a second tap
        // after the dialog has opened does nothing. The song is passed as a Parcelable under
        // "extra_songs".
        if (nav.currentDestination?.id == R.id.innerSongsSearchFragment) {
            val bundle = Bundle()
            bundle.putParcelable("extra_songs", song)
            nav.navigate(
                R.id.songMenuDialog, bundle, null, null
            )
        }
    }

    companion object {
        const val DEFAULT_INT = 0
    }
}
