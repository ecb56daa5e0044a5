/*
 * Searches the user's library and, when enabled, mobile YouTube, and starts playback, opens
 * details screens or shows a song menu from the results. The trimmed text of the search field
 * drives performSearch, which cancels the previous search job. If the YouTube WebView is visible
 * it loads a results URL there; otherwise it asks the shared LibraryViewModel to search with a
 * filter taken from the selected tab. Results come back through searchResults, whose observer
 * fills SearchResultsAdapter. The binding exists only between onCreateView and onDestroyView, and
 * every binding!! call relies on running inside that window.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.ui.search

import activities.observeBackPressed
import xb.AdHelper
import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.speech.RecognizerIntent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.transition.TransitionManager
import ic.setClickListener
import com.bumptech.glide.DebugLogger
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.adapters.SearchResultsAdapter
import com.pelnotra.mp3playerfree.audioplayerapp.databinding.FragmentSearchBinding
import com.pelnotra.mp3playerfree.audioplayerapp.helper.Filter
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Album
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Artist
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song
import com.pelnotra.mp3playerfree.audioplayerapp.room.PlaylistWithSongs
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity
import com.pelnotra.mp3playerfree.audioplayerapp.ui.base.applyStatusBarPadding
import com.pelnotra.mp3playerfree.audioplayerapp.ui.library.LibraryViewModel
import pc.AbTestConfig
import pc.AnalyticsLogger
import pc.PlayerManager
import java.util.Locale
import kotlinx.coroutines.Job
import listeners.AdStateListener
import listeners.AlbumClickListener
import listeners.ArtistListener as ArtistClickListener
import listeners.PlaylistCreateListener
import listeners.SongMenuListener as SongClickListener
import snackbar.CustomSnackbar as SnackbarHelper
import jk.findNavControllerOrNull
import observers.SearchAdapterObserver
import com.pelnotra.mp3playerfree.audioplayerapp.ui.base.BaseFragment
import screens.SearchCallback
import screens.YouTubeChromeClient
import tabs.SearchTabListener
import util.CollectionUtils
import im.focus
import im.gone
import im.hide
import im.visible
import watchers.SearchTextWatcher

@SuppressLint("UnsafeOptInUsageError")
class SearchFragment : BaseFragment(), SongClickListener, AlbumClickListener,
    ArtistClickListener, PlaylistCreateListener, AdStateListener {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is only non-null while the view
     * exists.
     */
    var binding: FragmentSearchBinding? = null

    /**
     * Scoped to the host activity, so searchResults outlives this fragment; that is why
     * onViewCreated resets it to an empty list.
     */
    val libraryViewModel: LibraryViewModel by activityViewModels()

    /**
     * Assigned only when the host is MainActivity, yet the clear button and the results observer
     * use it unconditionally, so both depend on that branch having run.
     */
    lateinit var searchAdapter: SearchResultsAdapter
    /**
     * Holds the latest library search so performSearch can cancel it before starting another,
     * leaving only the newest query running.
     */
    var searchJob: Job? = null

    companion object {
        const val defaultRequestCode = 0
    }

    /**
     * Registered as a field initializer, which runs at construction, so registration happens
     * before the fragment starts, as the Activity Result API requires.
     */
    val speechRecognizerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        SearchCallback(this)
    )

    /**
     * Reads the field itself rather than the argument, and trims it, so "  rock " searches "rock".
     */
    fun onSearchQueryChanged(query: String?) {
        performSearch(binding!!.etSearchView.text.trim().toString())
    }

    /**
     * Every adInterval-th play shows an ad first. For example, with interval 3 and playCount 6, an
     * ad is requested. With playCount 7, playback starts at once and the count becomes 8. An
     * out-of-range position throws from songsList[position].
     */
    fun changeQueueAndPlay(position: Int, songsList: List<Song>) {
        if (activity != null && activity is MainActivity) {
            if (PlayerManager.playCount % AbTestConfig.adInterval == 0) {
                // Zeroes the last-ad timestamp before asking AdHelper for an ad.
                AdHelper.lastAdShownTime = 0L
                AdHelper.showAdThen(requireActivity()) { event ->
                    if (event == "on_impression") {
                        AnalyticsLogger.logEvent("search screen interstitial")
                    }

                    AnalyticsLogger.logEvent("song ad $event")
                    DebugLogger.debugLog(this, "song_ad_callback $event")
                    // The callback can report several events. "on_impression" only logs and resets
                    // playCount to 1, while any other event hides the keyboard and plays the
                    // chosen song.
                    if (event != "on_impression") {
                        hideKeyboard(view)
                        DebugLogger.debugLog(this, "searchSongClick = $position && ${songsList[position]}")
                        PlayerManager.setCurrentSong(songsList[position])
                        PlayerManager.startPlayback()
                    } else {
                        PlayerManager.playCount = 1
                    }

                }
            } else {
                DebugLogger.debugLog(this, "searchSongClick = $position && ${songsList[position]}")
                PlayerManager.playCount++
                hideKeyboard(view)
                PlayerManager.setCurrentSong(songsList[position])
                PlayerManager.startPlayback()
            }
        }
    }

    fun performSearch(query: String) {
        // Animates the toolbar as the mic and clear buttons swap below. An empty query leaves both
        // buttons as they are.
        TransitionManager.beginDelayedTransition(binding!!.toolbar, null)
        if (query.isNotEmpty()) {
            binding!!.ivMicBtn.hide()
            binding!!.ivClearBtn.visible()
        }

        // Cancelled before branching, so a pending library search cannot deliver results after the
        // WebView has taken over.
        searchJob?.cancel()

        if (binding!!.youTubeWebView.visibility == View.VISIBLE) {
            if (query.isNotEmpty()) {
                // Uri.encode percent-encodes the query, so "lo fi" becomes "lo%20fi".
                val searchUrl = "https://m.youtube.com/results?search_query=${Uri.encode(query)}"
                binding!!.youTubeWebView.loadUrl(searchUrl)
            } else {
                binding!!.youTubeWebView.loadUrl("https://m.youtube.com/")
            }
        } else {
            // TabLayout reports -1 when no tab is selected, as after the YouTube button runs, and
            // that falls to NO_FILTER.
            val selectedTab = when (binding!!.tabLayout.selectedTabPosition) {
                0 -> Filter.NO_FILTER
                1 -> Filter.SONGS
                2 -> Filter.ARTISTS
                3 -> Filter.ALBUMS
                4 -> Filter.PLAYLISTS
                else -> Filter.NO_FILTER
            }
            searchJob = libraryViewModel.searchLibrary(query, selectedTab)

        }
    }

    fun onRefresh() {}

    /**
     * A click while music plays switches songs at once; otherwise MainActivity's interstitial runs
     * first and its callback continues into changeQueueAndPlay.
     */
    override fun onSongItemClick(position: Int, songsList: List<Song>) {
        if (activity != null && activity is MainActivity) {
            if (PlayerManager.isPlaying()) {
                changeQueueAndPlay(position, songsList)
            } else {
                MainActivity.instance.showInterstitial {
                    changeQueueAndPlay(position, songsList)
                }
            }
        }
    }

    override fun onPlaylistClick(playlistWithSongs: PlaylistWithSongs, view: View) {
        // bundleOf needs a value type that Bundle can hold, such as Parcelable, or it throws
        // IllegalArgumentException.
        findNavControllerOrNull()?.navigate(
            R.id.playlistDetailsFragment,
            bundleOf(Pair("extra_playlist", playlistWithSongs))
        )
    }

    override fun onSongMenuClick(song: Song) {
        hideKeyboard(view)
        // Only navigates while search is the current destination, so a second tap while the menu
        // dialog is already open does not navigate again.
        if (findNavControllerOrNull()?.currentDestination?.id == R.id.searchFragment) {
            val bundle = Bundle()
            bundle.putParcelable("extra_songs", song)
            findNavControllerOrNull()?.navigate(R.id.songMenuDialog, bundle)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSearchBinding.inflate(inflater, container, false)
        AnalyticsLogger.logEvent("search frag on create view")
        AnalyticsLogger.logScreen("search fragment")
        return binding!!.root
    }

    /**
     * The keyboard is hidden while the view still exists. The WebView is stopped and destroyed
     * before the binding reference is dropped.
     */
    override fun onDestroyView() {
        hideKeyboard(view)

        super.onDestroyView()
        binding!!.youTubeWebView.stopLoading()
        binding!!.youTubeWebView.destroy()
        binding = null
        MainActivity.instance.unregister(this)
    }

    override fun onPause() {
        super.onPause()
        onPauseCleanup()
        hideKeyboard(view)
    }

    override fun onResume() {
        super.onResume()

        DebugLogger.debugLog(this, "onResume SearchFragment = called")
        // When the back callback reports true, it logs the press and leaves the screen.
        runWhenResumed {
            DebugLogger.debugLog(this, "onBackPressed ${javaClass.simpleName} = called")
            MainActivity.instance.onBackPressed { isRegistered ->
                if (isRegistered) {
                    AnalyticsLogger.logEvent("search_frag_back_btn")
                    findNavControllerOrNull()?.navigateUp()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        MainActivity.instance.register(this)

        // Clears results left in the activity-scoped model by an earlier visit, so they do not
        // reappear before the new search runs.
        libraryViewModel.searchResults.value = emptyList()

        // Searching before the adapter exists is fine, because results arrive through LiveData and
        // the observer registered below receives the latest value.
        performSearch(binding!!.etSearchView.text.trim().toString())
        applyStatusBarPadding(binding!!.toolbar)

        if (activity != null && activity is MainActivity) {
            searchAdapter =
                SearchResultsAdapter(activity as MainActivity,this, this, this, this)
            searchAdapter.registerAdapterDataObserver(
                SearchAdapterObserver(
                    this,
                    7
                )
            )
            binding!!.rvSearch.apply {
                layoutManager = LinearLayoutManager(requireContext())
                adapter = searchAdapter
            }
        }

        binding!!.ivBackArrow.setClickListener("search frag back btn") {
            findNavControllerOrNull()?.navigateUp()
        }

        binding!!.ivMicBtn.setClickListener("search frag mic btn") {
            if (activity != null && activity is MainActivity) {
                // Asks for free-form recognition in the device's default locale, with a prompt
                // string.
                val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
                    putExtra(
                        RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
                    )
                    putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault())
                    putExtra(
                        RecognizerIntent.EXTRA_PROMPT,
                        getString(R.string.speech_prompt)
                    )
                }
                // launch throws ActivityNotFoundException when no app handles speech recognition;
                // a snackbar then reports that it is unsupported.
                try {
                    speechRecognizerLauncher.launch(intent)
                } catch (e: ActivityNotFoundException) {
                    val snackbar = SnackbarHelper(activity as MainActivity)
                    snackbar.prepare()
                    snackbar.message =
                        (activity as MainActivity).getString(R.string.speech_prompt_not_supported)
                    snackbar.build()
                    snackbar.show()
                }
            }
        }

        binding!!.ivClearBtn.setClickListener("search frag clear text btn") {
            // Clearing the text also passes through the text watcher; the adapter is emptied
            // directly as well.
            binding!!.etSearchView.setText(null)
            searchAdapter.items = arrayListOf()
            searchAdapter.notifyDataSetChanged()
        }

        // Switches to the WebView and loads results only when text is present. Otherwise the page
        // loaded during setup stays. Clearing the tab selection makes selectedTabPosition -1 while
        // YouTube is shown.
        binding!!.youTubeSearchBtn.setClickListener("search frag youtube btn") {
            binding!!.rvSearch.gone()
            binding!!.youTubeWebView.visible()
            binding!!.youTubeSearchBtn.isSelected = true

            val query = binding!!.etSearchView.text
            if (query.isNotEmpty()) {
                val searchUrl =
                    "https://m.youtube.com/results?search_query=${Uri.encode(query.trim().toString())}"
                binding!!.youTubeWebView.loadUrl(searchUrl)
            }

            val currentTab =
                binding!!.tabLayout.getTabAt(binding!!.tabLayout.selectedTabPosition)
            if (currentTab != null) {
                currentTab.view.isSelected = false
                binding!!.tabLayout.selectTab(null, true)
            }
        }


        binding!!.etSearchView.apply {
            addTextChangedListener(
                SearchTextWatcher(
                    this@SearchFragment,
                    binding!!,
                    2
                )
            )
            focus()
        }

        binding!!.keyboardPopUp.setOnClickListener {
            binding!!.etSearchView.focus()
        }


        // A second back handler, besides the one set in onResume, is tied to the view lifecycle so
        // it goes away with the view.
        requireActivity().observeBackPressed(viewLifecycleOwner, SearchCallback(this))

        binding!!.tabLayout.addOnTabSelectedListener(
            SearchTabListener(
                this@SearchFragment,
                binding!!,
                1
            )
        )



        // An empty list clears the adapter and shows the empty-state group. A non-empty list
        // replaces the items but does not hide that group here.
        libraryViewModel.searchResults.observe(viewLifecycleOwner) {
            if (it.isNotEmpty()) {
                val dataSet = CollectionUtils.copyList(it)
                searchAdapter.items = dataSet
                searchAdapter.notifyDataSetChanged()
            } else {
                searchAdapter.items = arrayListOf()
                searchAdapter.notifyDataSetChanged()
                binding!!.noSearchGroup.visible()
            }
        }




        // Every tab gets a start margin and the last one an end margin too, mirrored for RTL languages
        for (i in 0 until binding!!.tabLayout.tabCount) {
            // The first child of a TabLayout is the strip that holds the tab views. Index 4 is the
            // last of the five tabs mapped in performSearch. In LTR, tab 2 gets margins (8sdp, 0,
            // 0, 0) and tab 4 gets (8sdp, 0, 12sdp, 0).
            val tab = (binding!!.tabLayout.getChildAt(0) as ViewGroup).getChildAt(i)
            val params = tab.layoutParams as MarginLayoutParams
            val rightMargin = resources.getDimensionPixelSize(R.dimen._12sdp)
            val leftMarginExtra = resources.getDimensionPixelSize(R.dimen._8sdp)
            // The layout direction comes from the saved app language rather than the device
            // locale, and is recomputed on every pass.
            val json = prefs().sharedPreferences.getString("app_language", "").toString()
            val locale = Locale(json)
            val direction: Int = TextUtils.getLayoutDirectionFromLocale(locale)
            if (i != 4) {
                if (direction == View.LAYOUT_DIRECTION_LTR) {
                    params.setMargins(leftMarginExtra, 0, 0, 0)
                } else {
                    params.setMargins(0, 0, leftMarginExtra, 0)
                }
            } else {
                if (direction == View.LAYOUT_DIRECTION_LTR) {
                    params.setMargins(leftMarginExtra, 0, rightMargin, 0)
                } else {
                    params.setMargins(rightMargin, 0, leftMarginExtra, 0)
                }
            }
            // Margin changes take effect only after a new layout pass.
            tab.requestLayout()
        }

        // When the flag is off, the YouTube button is hidden. That button is the only code here
        // that makes the WebView visible, so performSearch stays on the library branch.
        if (AbTestConfig.youTubeEnabled) {
            if (activity != null) {
                binding!!.youTubeWebView.apply {
                    // The mobile YouTube page needs JavaScript and DOM storage; the home page
                    // loads up front so the WebView has content before any query.
                    settings.javaScriptEnabled = true
                    setLayerType(View.LAYER_TYPE_HARDWARE, null)
                    settings.loadsImagesAutomatically = true
                    settings.domStorageEnabled = true
                    webChromeClient = YouTubeChromeClient(binding!!, this@SearchFragment)
                    loadUrl("https://m.youtube.com/")
                }
            }
            binding!!.youTubeSearchBtn.visible()
        } else {
            binding!!.youTubeSearchBtn.gone()
        }
    }

    override fun onAlbumClick(album: Album, albumsList: List<Album>, view: ImageFilterView) {
        // Only the album id is passed, under extra_album_id; albumsList and the shared view are
        // not used.
        findNavControllerOrNull()?.navigate(
            R.id.albumDetailsFragment,
            bundleOf(Pair("extra_album_id", album.id))
        )
    }

    override fun onArtistClick(position: Int, artistList: List<Artist>, view: ImageFilterView) {
        // The id is looked up by position, so position must be a valid index into artistList.
        findNavControllerOrNull()?.navigate(
            R.id.artistDetailsFragment,
            bundleOf(Pair("extra_artist_id", artistList[position].id))
        )
    }
}
