/*
 * Shows one artist's screen and plays its songs. The artist name comes from the navigation
 * arguments. ArtistDetailsViewModel loads the artist and publishes it through artistLiveData. The
 * observer fills the header image, name, summary, song list and horizontal album list, and asks
 * for a native ad. The fragment registers with the main activity for playback, shuffle, repeat and
 * ad callbacks in onViewCreated and unregisters in onDestroyView. The repeat and shuffle controls
 * read and change the global state held by PlayerManager.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.ui.artists

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.doOnPreDraw
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import artist.ArtistImageModel
import com.bumptech.glide.DebugLogger
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.material.transition.MaterialContainerTransform
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.adapters.AlbumHorizontalAdapter
import com.pelnotra.mp3playerfree.audioplayerapp.adapters.ArtistSongsAdapter
import com.pelnotra.mp3playerfree.audioplayerapp.ads.nativeAd.AdsLayout
import com.pelnotra.mp3playerfree.audioplayerapp.ads.nativeAd.NativeAdLoader
import com.pelnotra.mp3playerfree.audioplayerapp.app.MyApp
import com.pelnotra.mp3playerfree.audioplayerapp.helper.FormatHelper
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Album
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Artist
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity
import com.pelnotra.mp3playerfree.audioplayerapp.ui.base.BaseFragment
import com.pelnotra.mp3playerfree.audioplayerapp.ui.library.LibraryViewModel
import dc.AlbumArtistDetailsBinding
import ic.ClickHelper
import im.hide
import jd.AlbumArtistDetailsFragmentArgs
import imageloading.GlideManager
import jk.navController
import pc.AbTestConfig
import pc.AnalyticsLogger
import pc.PlayerManager
import listeners.AdStateListener
import listeners.AlbumClickListener
import callbacks.OnboardingAdCallback
import listeners.PlaybackListener
import listeners.SongClickListener
import listeners.SongMenuListener
import uc.Failure
import uc.Loading
import uc.Idle
import uc.Success
import xb.AdHelper
import yb.NativeAdConfig
import java.io.File
import java.util.Locale

/**
 * Screen controller that is also the target of several listener interfaces, so the main activity,
 * the adapters and MyApp call back into it directly.
 */
@SuppressLint("UnsafeOptInUsageError")
class AlbumArtistDetailsFragment : BaseFragment(), PlaybackListener, AlbumClickListener,
    SongClickListener, SongMenuListener, AdStateListener, OnboardingAdCallback {

    companion object {
        const val defaultIndex = 0
    }

    /**
     * Set in onCreateView and cleared in onDestroyView; every binding!! access outside that window
     * throws a NullPointerException.
     */
    private var binding: AlbumArtistDetailsBinding? = null

    private lateinit var albumHorizontalAdapter: AlbumHorizontalAdapter
    private lateinit var artistSongsAdapter: ArtistSongsAdapter

    /**
     * Assigned only by the artistLiveData observer once a non-empty artist arrives, so code that
     * reads it must run after the first successful load.
     */
    lateinit var artist: Artist
    /**
     * Holds the language of the latest biography request; the biography observer reads it to
     * decide whether to ask again without a language.
     */
    var language: String? = null
    private val navArgs by navArgs<AlbumArtistDetailsFragmentArgs>()


    private val libraryViewModel by activityViewModels<LibraryViewModel>()
    private val artistDetailsViewModel by viewModels<ArtistDetailsViewModel>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Container transform for the shared artist image, drawn inside the fragment container
        // with every scrim and container colour transparent so only the image morphs.
        sharedElementEnterTransition = MaterialContainerTransform().apply {
            drawingViewId = R.id.fragmentContainerView
            scrimColor = Color.TRANSPARENT
            containerColor = Color.TRANSPARENT
            startContainerColor = Color.TRANSPARENT
            endContainerColor = Color.TRANSPARENT
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates and binds manually; the root returned here is the view that onViewCreated later
        // receives.
        binding = AlbumArtistDetailsBinding.bind(inflater.inflate(R.layout.fragment_album_artist_details, container, false))
        AnalyticsLogger.logEvent("artist details frag on create view")
        AnalyticsLogger.logScreenView("artist details fragment")
        return binding!!.root
    }

    override fun onDestroyView() {
        // Both unregister calls mirror the registrations in onViewCreated, so the activity stops
        // calling into a fragment whose binding is now null.
        super.onDestroyView()
        binding = null
        AnalyticsLogger.getMainActivity().unregisterListener(this)
        AnalyticsLogger.getMainActivity().unregisterCallback(this)
    }

    override fun onPause() {
        // Runs before super.onPause so the background is updated while the view is still in the
        // resumed state.
        updateBackground()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        DebugLogger.debugLog(this, "onResume AlbumArtistDetailsFragment = called")
        // The back handler is installed again on each resume. It navigates up only inside the
        // callback where checkBackPressAd reports true, after starting the interstitial.
        onBackPressed {
            DebugLogger.debugLog(this, "onBackPressed " + javaClass.simpleName + " = called")
            AnalyticsLogger.getMainActivity().checkBackPressAd { showBackAd ->
                if (showBackAd) {
                    AdHelper.showInterstitial(activity as MainActivity) { callback ->
                        if (callback == "on_impression") {
                            AnalyticsLogger.logEvent("artist detail screen interstitial")
                        }
                        AnalyticsLogger.logEvent("artist back ad $callback")
                    }
                    navController()?.navigateUp()
                }
            }
        }

        // The check is skipped until the artist has loaded, because reading an uninitialised
        // lateinit property throws.
        if (this::artist.isInitialized) {
            // Leave the screen when the artist's files are gone
            if (!File(artist.firstAlbum.firstSong.data).exists()) {
                navController()?.navigateUp()
                // Returns so nothing after the navigation runs for a screen that is being left.
                return
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Syncs the repeat icon and shuffle state with PlayerManager each time the screen starts,
        // since they may have changed while it was stopped.
        if (isVisible && !isDetached && !isRemoving) {
            updateRepeatButton()
            val activity = activity
            if (activity != null && activity is MainActivity) {
                binding!!.ivShuffleButton.isSelected = PlayerManager.isShuffleEnabled
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stores the name in the view model so later reloads, such as reloadArtistInfo, can use it
        // without the arguments.
        artistDetailsViewModel.artistName = navArgs.artistName
        AnalyticsLogger.getMainActivity().registerListener(this)
        AnalyticsLogger.getMainActivity().registerCallback(this)
        // MyApp keeps a reference to this fragment as its current listener; it is not cleared in
        // onDestroyView.
        MyApp.instance!!.currentListener = this


        setupToolbar(binding!!.toolbar)

        if (activity != null && activity is MainActivity) {

            // The click handlers are wired only when the host is MainActivity, because each one
            // casts to it or uses its navigation.
            ClickHelper.setSafeClickListener(
                view = binding!!.ivBackButton,
                eventName = "artist details frag back btn",
                onClick = {
                    AdHelper.showInterstitial(activity as MainActivity) { callback ->
                        if (callback == "on_impression") {
                            AnalyticsLogger.logEvent("artist detail screen interstitial")
                        }
                        AnalyticsLogger.logEvent("artist back ad $callback")
                    }
                    navController()?.navigateUp()
                }
            )
            ClickHelper.setSafeClickListener(
                view = binding!!.ivRepeatModeButton,
                eventName = "artist details frag repeat btn",
                onClick = {
                    PlayerManager.setShuffleEnabled(false)
                    PlayerManager.cycleRepeatMode()

                }
            )
            ClickHelper.setSafeClickListener(
                view = binding!!.ivPlayAlbumButton,
                eventName = "artist details frag play btn",
                onClick = {
                    // artist is lateinit, so a tap before the first successful load does nothing.
                    if (!::artist.isInitialized) return@setSafeClickListener
                    if (PlayerManager.isServiceConnected) {
                        // The cast fails at runtime if songs is not a MutableList.
                        PlayerManager.openQueue(0, artist.songs as MutableList<Song>, true)
                    } else {
                        // Defers the queue until the player service connects, so a tap made early
                        // still starts playback once the connection exists.
                        AnalyticsLogger.getMainActivity().runWhenServiceConnected {
                            PlayerManager.openQueue(0, artist.songs as MutableList<Song>, true)
                        }
                    }

                }
            )
            ClickHelper.setSafeClickListener(
                view = binding!!.ivSearchButton,
                eventName = "artist details frag search btn",
                onClick = {
                    navController()?.navigate(
                        R.id.innerSongsSearchFragment,
                        bundleOf("extra_artist_id" to artist.id),
                        AnalyticsLogger.navOptions())
                }
            )
            ClickHelper.setSafeClickListener(
                view = binding!!.ivMenuButton,
                eventName = "artist details frag menu btn",
                onClick = {
                    val extras = Bundle()
                    extras.putParcelable("extra_artist", artist)
                    navigate(R.id.artistMenuDialog, extras = extras)
                }
            )
        }

        // The transition name matches the artist name passed in, pairing this image with the
        // shared element of the screen that opened it.
        binding!!.ivArtistImage.transitionName = navArgs.artistName
        // Holds the enter transition until the observer below has data and the view is about to
        // draw.
        postponeEnterTransition()



        // observe with viewLifecycleOwner delivers only once the view lifecycle reaches STARTED.
        // That happens after the adapters below are assigned, so the observer can use them even
        // though it is registered first.
        artistDetailsViewModel.artistLiveData.observe(viewLifecycleOwner) { artist ->
            view.doOnPreDraw { startPostponedEnterTransition() }
            if (artist != null && artist.songs.isNotEmpty()) {
                val activity = activity
                if (activity != null && activity is MainActivity) {

                    // A zero song count leaves the screen even though the songs list is non-empty.
                    if (artist.songCount == 0) {
                        navController()?.navigateUp()
                        return@observe
                    }

                    this.artist = artist

                    GlideManager.with(activity)
                        .load(ArtistImageModel(artist))
                        .artistImageOptions(artist)
                        .placeholder(R.drawable.artist_placeholder)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(binding!!.ivArtistImage)

                    loadBiography(artist.name(), Locale.getDefault().language)
                    binding!!.tvArtistName.text = artist.name()
                    // Joins the summary and total duration with a dash, for example "3 songs" and
                    // "12:34" give "3 songs - 12:34".
                    binding!!.tvTracksAndAlbumCount.text = String.format(
                        "%s - %s",
                        FormatHelper.artistSummary(requireContext(), artist),
                        FormatHelper.formatDuration(FormatHelper.totalDuration(artist.songs))
                    )
                    // Chooses singular or plural labels from songCount: one song gives the
                    // singular strings, and any other count gives the plural ones.
                    val songStringRes = activity.getString(
                        if (artist.songCount == 1) R.string.song else R.string.songs
                    )
                    val albumStringRes = activity.getString(
                        if (artist.songCount == 1) R.string.album else R.string.albums
                    )
                    binding!!.tvSongsTitle.text = songStringRes
                    binding!!.tvAlbumsTitle.text = albumStringRes
                    // Copies the sorted songs into a new ArrayList, so the adapter holds its own
                    // list.
                    val songList = ArrayList(
                        artist.sortedSongs(
                            activity
                        )
                    )
                    // An ad is requested only when there are songs to show; the result callback is
                    // left empty.
                    if (songList.isNotEmpty()) {
                        this.activity?.let { adActivity ->
                            NativeAdLoader(adActivity).requestAd(
                                fragment = this, config = NativeAdConfig(
                                    adView = binding!!.nativeAdContainer.adPlaceHolder,
                                    adFrame = binding!!.nativeAdContainer.adFrame,
                                    adsLayout = AdsLayout.THREE_A,
                                    adUnitId = adActivity.resources.getString(R.string.native_inner),
                                    bgColor = ContextCompat.getColor(adActivity,
                                        R.color.adBgColor),
                                    cornerRadius = 20f,
                                    headingColor =  ContextCompat.getColor(adActivity,
                                        R.color.textColor),
                                    bodyColor =  ContextCompat.getColor(adActivity,
                                        R.color.textColor),
                                    bodyLineSpacing =  1f,
                                    btnBackgroundColor =  ContextCompat.getColor(adActivity,
                                        R.color.ctaColor),
                                    btnTextColor =  ContextCompat.getColor(adActivity,
                                        R.color.white),
                                )
                            ) { _, _ ->
                            }
                        }
                    }

                    // Gives the list to the adapter, which also passes it to onSongItemClick when
                    // a row is tapped.
                    artistSongsAdapter.updateList(songList)
                    // This cast throws at runtime if albums is not a MutableList.
                    val listAlbum = artist.albums as MutableList<Album>
                    albumHorizontalAdapter.updateList(listAlbum)
                }
            } else {
                // Navigates up only while this fragment is still the current destination, so a
                // late empty result cannot pop some other screen.
                if (navController()?.currentDestination?.id == R.id.albumArtistDetailsFragment) {
                    navController()?.navigateUp()
                }
            }
        }

        if (activity != null && activity is MainActivity) {
            // Albums scroll horizontally in a one-row grid, with this fragment as the
            // AlbumClickListener.
            albumHorizontalAdapter = AlbumHorizontalAdapter(
                activity as MainActivity,
                this
            )
            binding!!.rvMoreAlbums.apply {
                itemAnimator = DefaultItemAnimator()
                layoutManager =
                    GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false)
                adapter = albumHorizontalAdapter
            }

            // This fragment is passed twice, once as the song click listener and once as the song
            // menu listener; the shared library view model is passed too.
            artistSongsAdapter = ArtistSongsAdapter(
                activity as MainActivity,
                this, this,
                libraryViewModel
            )
            binding!!.rvArtistSongs.apply {
                itemAnimator = DefaultItemAnimator()
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                adapter = artistSongsAdapter
            }
        }


        // Starts the load whose result reaches the artistLiveData observer registered above.
        artistDetailsViewModel.loadArtist(artistDetailsViewModel.artistName, null)
    }


    override fun onServiceConnected() {
        // Redraws every song row once the player service connects, since the rows may depend on
        // service state.
        artistSongsAdapter.notifyDataSetChanged()
    }

    override fun hideNativeAd() {
        // Hides the container only when it is visible and already holds ad views, so an empty
        // container is left as it is.
        if (binding!!.nativeAdContainer.isVisible && binding!!.nativeAdContainer.adFrame.childCount != 0) {
            binding!!.nativeAdContainer.hide()
        }

    }

    override fun populateNativeAd(nativeAd: NativeAd?) {
        (activity)?.let {
            // Uses the same layout and colours as the request made in the observer, so a delivered
            // ad looks the same either way.
            val config = NativeAdConfig(
                adView = binding!!.nativeAdContainer.adPlaceHolder,
                adFrame = binding!!.nativeAdContainer.adFrame,
                adsLayout = AdsLayout.THREE_A,
                adUnitId = it.resources.getString(R.string.native_inner),
                bgColor = ContextCompat.getColor(it,
                    R.color.adBgColor),
                cornerRadius = 20f,
                headingColor = ContextCompat.getColor(it,
                    R.color.textColor),
                bodyColor = ContextCompat.getColor(
                    it,
                    R.color.textColor),
                bodyLineSpacing = 1f,
                btnBackgroundColor = ContextCompat.getColor(it,
                    R.color.ctaColor),
                btnTextColor = ContextCompat.getColor(it,
                    R.color.white),
            )
            // A null ad leaves the container unchanged.
            if (nativeAd != null) {
                NativeAdLoader(it).loadAd(
                    nativeAd = nativeAd,
                    config = config
                )
            }
        }
    }

    override fun onAdLoadFailed() {
    }

    override fun onAdDismissed() {
    }

    override fun onAdClosed() {
    }

    override fun onAdImpressionLogged() {
    }

    override fun clearLibrarySelection() {
        // Clears the selection and also drops the selected item itself.
        libraryViewModel.clearSelection()
        libraryViewModel.selectedItem = null
    }

    override fun openAlbumDetails(
        album: Album,
        albumsList: List<Album>,
        view: ImageFilterView
    ) {
        // Passes the album id as an argument and pairs the tapped image with the album id string
        // as its shared element name.
        navController()?.navigate(
            R.id.albumDetailsFragment, bundleOf(
                "extra_album_id" to album.id,
            ),
            null,
            FragmentNavigatorExtras(view to album.id.toString())
        )
    }

    override fun onSongsUpdated() {
        artistSongsAdapter.notifyDataSetChanged()
    }


    override fun onSongItemClick(
        position: Int,
        songsList: List<Song>,
    ) {
        if (activity != null && activity is MainActivity) {
            // As with the play button, the queue waits for the player service if it is not
            // connected yet.
            if (PlayerManager.isServiceConnected) {
                changeQueueAndPlay(position, songsList)
            } else {
                AnalyticsLogger.getMainActivity().runWhenServiceConnected {
                    changeQueueAndPlay(position, songsList)
                }
            }
        }
    }

    fun changeQueueAndPlay(position: Int, songsList: List<Song>) {
        if (activity != null && activity is MainActivity) {
            // Every song tap counts toward an interstitial. With adInterval 3 the count rises
            // 1→2→3, and the tap made while it is 3 shows the ad instead of incrementing.
            // adInterval must not be zero, because % by zero throws.
            if (PlayerManager.songClickCount % AbTestConfig.adInterval == 0) {
                // lastAdTime is reset to zero before the interstitial is requested on this path.
                AdHelper.lastAdTime = 0L

                AdHelper.showInterstitial(
                    activity as MainActivity,
                ) { callback ->
                    if (callback == "on_impression") {
                        AnalyticsLogger.logEvent("artist detail screen interstitial")
                    }
                    AnalyticsLogger.logEvent("song ad $callback")
                    DebugLogger.debugLog(this, "song_ad_callback $callback")
                    // On a callback other than on_impression the queue opens from inside the ad
                    // callback, so the song starts after the ad reports its state.
                    if (callback != "on_impression") {
                        // Works on a copy so the caller's list is left unchanged; remove drops
                        // only the first emptySong entry.
                        val customList = ArrayList<Song>()
                        customList.addAll(songsList)
                        customList.remove(Song.emptySong)
                        PlayerManager.openQueue(
                            position,
                            customList,
                            true
                        )
                    } else {
                        // After an impression the count restarts at 1, so the next ad needs
                        // adInterval further taps.
                        PlayerManager.songClickCount = 1
                    }
                }
            } else {
                PlayerManager.songClickCount++
                val customList = ArrayList<Song>()
                customList.addAll(songsList)
                customList.remove(Song.emptySong)
                PlayerManager.openQueue(position, customList, true)
            }
        }
    }

    override fun onRepeatModeChanged() {
        // Ignores the change while the fragment is hidden or leaving, when the view may be gone.
        if (!isVisible || isDetached || isRemoving) {
            return
        }
        updateRepeatButton()
    }

    fun updateRepeatButton() {
        val activity = activity
        if (activity != null && activity is MainActivity) {
            // Repeat mode 0 shows the off icon, 1 shows repeat-one, and any other value shows
            // repeat-all.
            when (PlayerManager.getRepeatMode()) {
                0 -> {
                    binding!!.ivRepeatModeButton.setImageResource(R.drawable.repeat_mode_off_icon)
                }

                1 -> {
                    binding!!.ivRepeatModeButton.setImageResource(R.drawable.repeat_one_icon)
                }

                else -> {
                    binding!!.ivRepeatModeButton.setImageResource(R.drawable.repeat_all_icon)
                }
            }
        }
    }

    override fun reloadArtistInfo(artistName: String) {
        // Reloads by the name stored in the view model; the artistName argument is not used.
        artistDetailsViewModel.loadArtist(artistDetailsViewModel.artistName, null)

    }

    /**
     * Records the language first, because the observer reads this.language and not the parameter.
     */
    fun loadBiography(artistName: String, language: String?) {
        this.language = language
        artistDetailsViewModel.getArtistInfo(artistName, language, null)
            .observe(viewLifecycleOwner) { result ->
                when (result) {
                    is Loading -> {}
                    is Failure -> {}
                    is Success -> {
                        // Retry once without a language
                        if (this.language != null) {
                            // The nested call sets this.language to null, so its own Success skips
                            // this branch and the chain stops after one extra request.
                            loadBiography(artist.name(), null)
                        }
                    }

                    is Idle -> {}
                }
            }
    }

    override fun refreshArtistSongs() {
        artistSongsAdapter.notifyDataSetChanged()
    }

    /**
     * Applies the same visibility guard as onRepeatModeChanged before reading the global shuffle
     * flag.
     */
    override fun updateShuffleState() {
        if (!isVisible || isDetached || isRemoving) {
            return
        }
        val activity = activity
        if (activity != null && activity is MainActivity) {
            binding!!.ivShuffleButton.isSelected = PlayerManager.isShuffleEnabled
        }
    }

    override fun onSongMenuClick(song: Song) {
        val extras = Bundle()
        // Sends the tapped song to the menu dialog as a Parcelable under the key "extra_songs".
        extras.putParcelable("extra_songs", song)
        navigate(R.id.songMenuDialog, extras = extras)
    }

}
