/*
 * Shows one artist's detail screen. It takes the artist id from the navigation arguments, asks
 * ArtistDetailsViewModel to load that artist, and fills the header, biography, song list and album
 * row each time artistLiveData emits. Taps on songs, the play button and back can start playback
 * or navigation, and some of these paths first go through MainActivity's interstitial helpers or
 * AdHelper. onViewCreated registers the fragment with MainActivity as a playback and ad listener,
 * and onDestroyView unregisters it. The view binding is only non-null between onCreateView and
 * onDestroyView, and the shuffle and repeat buttons mirror PlayerManager in onStart and in the
 * change callbacks.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.ui.artists

import android.graphics.Color
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.material.transition.MaterialContainerTransform
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.adapters.AlbumHorizontalAdapter
import com.pelnotra.mp3playerfree.audioplayerapp.adapters.ArtistSongsAdapter
import com.pelnotra.mp3playerfree.audioplayerapp.ads.nativeAd.AdsLayout
import com.pelnotra.mp3playerfree.audioplayerapp.ads.nativeAd.NativeAdLoader
import com.pelnotra.mp3playerfree.audioplayerapp.app.MyApp
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Album
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Artist
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.AnalyticsHolder
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity
import com.pelnotra.mp3playerfree.audioplayerapp.ui.base.applyToolbarInsets
import com.pelnotra.mp3playerfree.audioplayerapp.ui.base.showDialog
import com.pelnotra.mp3playerfree.audioplayerapp.ui.library.LibraryViewModel
import com.pelnotra.mp3playerfree.audioplayerapp.helper.FormatHelper
import dc.FragmentArtistDetailsBinding
import jd.ArtistDetailsFragmentArgs
import jd.BaseMusicFragment
import ic.setClickListener
import im.hide
import jk.findNavController
import imageloading.GlideManager
import pc.AbTestConfig
import pc.PlayerManager
import listeners.AlbumClickListener
import listeners.SongClickListener
import listeners.AdStateListener
import listeners.PlaybackListener
import callbacks.OnboardingAdCallback
import listeners.SongMenuListener
import xb.AdHelper
import yb.NativeAdConfig
import uc.Failure
import uc.Idle
import uc.Loading
import uc.Success
import a2.Logger
import java.io.File
import java.util.Locale

/**
 * Implements the playback, click, menu and ad listener interfaces so MainActivity, the adapters
 * and the ad loaders can call back into this screen directly.
 */
class ArtistDetailsFragment : BaseMusicFragment(), PlaybackListener, AlbumClickListener,
    SongClickListener, SongMenuListener, AdStateListener, OnboardingAdCallback {
    /**
     * Set in onCreateView and set back to null in onDestroyView. The many binding!! reads assume
     * they run only while the view exists.
     */
    private var binding: FragmentArtistDetailsBinding? = null
    /**
     * Assigned only inside the artist observer, and only after the activity is confirmed to be
     * MainActivity. It must not be read before the first artist is accepted.
     */
    private lateinit var albumHorizontalAdapter: AlbumHorizontalAdapter
    /**
     * Stays null until the first artist is shown, so the notifyDataSetChanged calls in the
     * playback callbacks do nothing before then.
     */
    private var songsAdapter: ArtistSongsAdapter? = null
    /**
     * Holds the last artist the observer accepted. It is null until then, and the play, menu,
     * search and onResume file check all read it.
     */
    private var artist: Artist? = null
    /**
     * Holds the language of the latest biography request. The failure branch of loadBiography
     * reads it to decide whether a retry without a language is still allowed.
     */
    private var language: String? = null
    private val navArgs by navArgs<ArtistDetailsFragmentArgs>()
    private val libraryViewModel: LibraryViewModel by activityViewModels()
    /**
     * Scoped to this fragment. artistId must be set from the navigation arguments before
     * loadArtist is called, and onViewCreated does it in that order.
     */
    val viewModel by viewModels<ArtistDetailsViewModel>()


    /**
     * Hides the native ad container only while it is visible and its ad frame actually holds an ad
     * view.
     */
    override fun onAdHidden() {
        if (binding!!.nativeAdContainer.visibility == View.VISIBLE && binding!!.nativeAdContainer.adFrame.childCount != 0
        ) {
            binding!!.nativeAdContainer.hide()
        }
    }


    /**
     * After a playback reset, the shared library data is refreshed and its remembered selection is
     * cleared.
     */
    override fun onPlaybackReset() {
        libraryViewModel.refresh()
        libraryViewModel.lastSelected = null
    }

    override fun onServiceConnected() {
        songsAdapter?.notifyDataSetChanged()
    }

    /**
     * The visibility and lifecycle guard keeps the icon update from running while the fragment is
     * hidden or being removed.
     */
    override fun onRepeatModeChanged() {
        if (isVisible && !isDetached && !isRemoving) {
            updateRepeatModeIcon()
        }
    }

    /**
     * Copies PlayerManager's shuffle flag into the selected state of the shuffle button, but only
     * while the fragment is visible and attached to a MainActivity.
     */
    override fun onShuffleModeChanged() {
        if (isVisible && !isDetached && !isRemoving) {
            if (activity != null && activity is MainActivity) {
                binding!!.ivShuffleButton.isSelected = PlayerManager.isShuffleOn()
            }
        }
    }

    /**
     * Rebinds every row so the song adapter reflects the new song data.
     */
    override fun onSongsChanged() {
        songsAdapter?.notifyDataSetChanged()
    }

    override fun onQueueChanged() {
        songsAdapter?.notifyDataSetChanged()
    }


    // Every `frequency`-th play shows an interstitial before the queue starts.
    private fun changeQueueAndPlay(position: Int, songs: List<Song>) {
        // Returns without playing anything when the host is not MainActivity.
        val activity = activity
        if (activity == null || activity !is MainActivity) return
        // For example, with frequency 3 and adCounter 3, 3 % 3 == 0, so an interstitial is
        // attempted. With adCounter 4 the else branch plays at once and raises the counter to 5.
        if (PlayerManager.adCounter % AbTestConfig.frequency == 0) {
            AdHelper.lastShownTime = 0L

            // Playback starts only from a callback whose value is not "on_impression". The
            // impression callback instead resets adCounter to 1, so the count toward the next ad
            // starts over.
            AdHelper.showInterstitial(activity) { callback ->
                if (callback == "on_impression") {
                    AnalyticsHolder.logEvent("artist detail screen interstitial")
                }
                AnalyticsHolder.logEvent("song ad $callback")
                logDebug("song_ad_callback $callback")
                if (callback != "on_impression") {
                    // Playback gets a copy, so removing Song.EMPTY does not change the caller's
                    // list. remove drops only the first element equal to Song.EMPTY.
                    val copyList: MutableList<Song> = ArrayList()
                    copyList.addAll(songs)
                    copyList.remove(Song.EMPTY)
                    PlayerManager.playSongs(position, copyList, true)
                } else {
                    PlayerManager.adCounter = 1
                }
            }
        } else {
            // No ad on this play. The counter advances toward the next multiple of frequency.
            PlayerManager.adCounter += 1
            val copyList: MutableList<Song> = ArrayList()
            copyList.addAll(songs)
            copyList.remove(Song.EMPTY)
            PlayerManager.playSongs(position, copyList, true)
        }
    }

    /**
     * Every ad callback, whatever its text, reloads the current artist by the id already stored in
     * the view model.
     */
    override fun onAdCallback(callback: String?) {
        viewModel.loadArtist(null, viewModel.artistId)
    }


    override fun onAdClosed() {}

    override fun onAdFailed() {}

    override fun onAdDismissed() {}


    /**
     * Each call observes a fresh LiveData from getArtistInfo with viewLifecycleOwner. Loading and
     * Idle leave the text untouched, and Success writes the biography into the about text.
     */
    private fun loadBiography(artistName: String, language: String?) {
        // The language is stored before observing because the Failure branch checks this.language.
        // After the retry passes null, a second failure finds null and stops retrying.
        this.language = language
        val artistInfo = viewModel.getArtistInfo(artistName, language)
        artistInfo.observe(viewLifecycleOwner) { biographyState ->
            when (biographyState) {
                is Loading -> {}
                is Idle -> {}
                is Failure -> {
                    // Logs the failure's error as a warning before deciding whether to retry.
                    Logger.w(biographyState.error)
                    // Retry once without a language when the localized lookup failed.
                    if (this.language != null) {
                        loadBiography(artist?.getArtistName().toString(), null)
                    }
                }

                is Success -> binding?.tvAboutContent?.text = biographyState.data
            }
        }
    }


    private fun updateRepeatModeIcon() {
        if (activity == null || activity !is MainActivity) return
        val binding = binding!!
        // Maps 0 to the repeat-off icon, 1 to repeat-one and 2 to repeat-all. Any other value also
        // shows the repeat-all icon.
        when (PlayerManager.repeatMode()) {
            0 -> binding.ivRepeatModeButton.setImageResource(R.drawable.repeat_mode_off_icon)
            1 -> binding.ivRepeatModeButton.setImageResource(R.drawable.repeat_one_icon)
            2 -> binding.ivRepeatModeButton.setImageResource(R.drawable.repeat_all_icon)
            else -> binding.ivRepeatModeButton.setImageResource(R.drawable.repeat_all_icon)
        }
    }


    /**
     * Opens the album details screen with the album id under "extra_album_id". The shared element
     * is the album art, and its transition name is the album id as text.
     */
    override fun onAlbumClick(album: Album, albumsList: List<Album>, albumArt: ImageFilterView) {
        val navController = findNavController(this)
        if (navController != null) {
            val bundle = bundleOf(
                "extra_album_id" to album.id,
            )
            // The shared element view may be null and is passed on as it is.
            @Suppress("UNCHECKED_CAST")
            val extras = FragmentNavigatorExtras((albumArt to album.id.toString()) as Pair<View, String>)
            // No NavOptions are passed here, unlike the search navigation, which uses
            // MainActivity.defaultNavOptions().
            navController.navigate(R.id.albumDetailsFragment, bundle, null, extras)
        }
    }


    /**
     * If something is already playing, the queue is replaced at once. Otherwise the same call runs
     * inside runWithInterstitial, and changeQueueAndPlay may still show its own counter-based
     * interstitial.
     */
    override fun onSongItemClick(position: Int, songsList: List<Song>) {
        if (activity == null || activity !is MainActivity) return
        if (PlayerManager.isPlaying()) changeQueueAndPlay(position, songsList) else {
            MainActivity.instance.runWithInterstitial {
                changeQueueAndPlay(position, songsList)
            }
        }

    }


    /**
     * Opens the song menu dialog with the tapped song stored as a parcelable under "extra_songs".
     */
    override fun onSongMenuClick(song: Song) {
        val args = Bundle()
        args.putParcelable("extra_songs", song)
        showDialog(R.id.songMenuDialog, null, args)
    }

    /**
     * The enter transition morphs from the tapped artist image. It draws inside
     * fragmentContainerView with a transparent scrim and transparent container colors.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        sharedElementEnterTransition = MaterialContainerTransform().apply {
            drawingViewId = R.id.fragmentContainerView
            scrimColor = Color.TRANSPARENT
            setAllContainerColors(Color.TRANSPARENT)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The layout is inflated without attaching it to the container. The fragment manager
        // attaches the returned root.
        binding = FragmentArtistDetailsBinding.inflate(inflater, container, false)
        AnalyticsHolder.logEvent("artist details frag on create view")
        AnalyticsHolder.logScreen("artist details fragment")
        return binding!!.root
    }

    override fun onTransitionEnd() {}


    /**
     * The binding is cleared first, then the fragment stops receiving playback and ad callbacks
     * from MainActivity.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        MainActivity.instance.unregisterPlaybackListener(this)
        MainActivity.instance.unregisterAdListener(this)
    }

    /**
     * The mini player is removed before the base class pause runs.
     */
    override fun onPause() {
        removeMiniPlayer()
        super.onPause()
    }

    /**
     * The back handler is installed again on every resume.
     */
    override fun onResume() {
        super.onResume()
        logDebug("onResume ArtistDetailsFragment = called")
        setOnBackPressed {
            logDebug("onBackPressed ${javaClass.simpleName} = called")
            // The screen is popped only when VoidRunWithInterstitial reports true. In that case an
            // interstitial is also requested, and the pop does not wait for its callbacks.
            MainActivity.instance.VoidRunWithInterstitial { shown ->
                if (shown) {
                    AdHelper.showInterstitial(activity as MainActivity) {
                        if (it == "on_impression") {
                            AnalyticsHolder.logEvent("artist detail screen interstitial")
                        }

                        AnalyticsHolder.logEvent("artist back ad $it")
                    }
                    val navController = findNavController(this)
                    navController?.popBackStack()
                }
            }

        }
        // Leave the screen when the artist's files are gone.
        if (!File(artist?.firstAlbum?.firstSong?.data.toString()).exists()) {
            // If artist, its first album or that album's first song is null, toString yields the
            // text "null", which is checked as a file path. A missing file in that case also pops
            // the screen.
            val navController = findNavController(this)
            navController?.popBackStack()
        }
    }

    /**
     * Syncs the repeat icon and the shuffle button with PlayerManager each time the fragment
     * starts.
     */
    override fun onStart() {
        super.onStart()
        if (isVisible && !isDetached && !isRemoving) {
            updateRepeatModeIcon()
            if (activity != null && activity is MainActivity) {
                binding!!.ivShuffleButton.isSelected = PlayerManager.isShuffleOn()
            }
        }
    }

    /**
     * artistId is set before anything reads it. The final loadArtist call at the end depends on
     * this order.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.artistId = navArgs.artistId
        MainActivity.instance.registerPlaybackListener(this)
        // Points the application-wide listener at this fragment, which implements
        // OnboardingAdCallback. onAdCallback then reloads the artist.
        MyApp.instance!!.listener = this
        MainActivity.instance.registerAdListener(this)

        // Applies the toolbar inset handling from the base helpers to this screen's toolbar.
        applyToolbarInsets(binding!!.toolbar)

        if (activity != null && activity is MainActivity) {
            val binding = binding!!
            // The back button asks for an interstitial and pops the back stack straight away.
            // Navigation does not wait for the ad callbacks, which only log analytics.
            binding.ivBackButton.setClickListener("artist details frag back btn") {
                AdHelper.showInterstitial(activity as MainActivity) {
                    if (it == "on_impression") {
                        AnalyticsHolder.logEvent("artist detail screen interstitial")
                    }

                    AnalyticsHolder.logEvent("artist back ad $it")
                }
                val navController = findNavController(this)
                navController?.popBackStack()
            }


            // Shuffle is turned off before the repeat mode cycles. This handler does not redraw
            // the icon; the icon changes in onRepeatModeChanged and onStart.
            binding.ivRepeatModeButton.setClickListener("artist details frag repeat btn") {
                PlayerManager.setShuffle(false)
                PlayerManager.cycleRepeatMode()
            }
            // Plays all of the artist's songs from index 0. Nothing happens before the first
            // artist has loaded.
            binding.ivPlayAlbumButton.setClickListener("artist details frag play btn") {
                if (artist == null) return@setClickListener
                if (PlayerManager.isPlaying()) {
                    PlayerManager.playSongs(
                        0, artist?.allSongs as MutableList<Song>, true
                    )
                } else {
                    // When nothing is playing, the same play call is deferred into
                    // runWithInterstitial.
                    MainActivity.instance.runWithInterstitial {
                        PlayerManager.playSongs(
                            0, artist?.allSongs as MutableList<Song>, true
                        )
                    }
                }
            }


            // Opens the artist menu dialog with the current artist stored under "extra_artist".
            binding.ivMenuButton.setClickListener("artist details frag menu btn") {
                val args = Bundle()
                args.putParcelable("extra_artist", artist)
                showDialog(R.id.artistMenuDialog, null, args)
            }

            // Opens the in-artist song search with the artist id under "extra_artist_id". The id
            // is null if no artist has loaded yet.
            binding.ivSearchButton.setClickListener("artist details frag search btn") {
                val navController = findNavController(this)
                if (navController != null) {
                    val bundle = bundleOf(
                        "extra_artist_id" to artist?.id,
                    )
                    navController.navigate(
                        R.id.innerSongsSearchFragment,
                        bundle,
                        MainActivity.defaultNavOptions(),
                        null
                    )
                }
            }

            // Lets the biography text scroll by itself inside the outer scroll layout.
            binding.tvAboutContent.movementMethod = ScrollingMovementMethod()
            // While a finger is down on the outer layout, the biography text is disabled so the
            // drag scrolls the page. It is enabled again on up or cancel. Returning false leaves
            // normal touch handling in place.
            binding.rootScrollLayout.setOnTouchListener { _, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        binding.tvAboutContent.isEnabled = false
                    }

                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        binding.tvAboutContent.isEnabled = true
                    }
                }
                false
            }

            // While a finger is down on the biography, its parent is told not to intercept
            // touches, so the text scrolls itself. The request is released on up or cancel.
            binding.tvAboutContent.setOnTouchListener { _, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        binding.tvAboutContent.parent.requestDisallowInterceptTouchEvent(true)
                    }

                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        binding.tvAboutContent.parent.requestDisallowInterceptTouchEvent(false)
                    }
                }
                false
            }

        }



        // Gives the artist image the artist id as its transition name so it matches the shared
        // element of the incoming transition. The enter transition is held until the observer has
        // data.
        binding!!.ivArtistImage.transitionName = navArgs.artistId.toString()
        postponeEnterTransition()

        viewModel.artistLiveData.observe(viewLifecycleOwner) { artist ->
            view.doOnPreDraw { startPostponedEnterTransition() }

            // With no artist or no songs, the screen pops, but only if the current destination is
            // still this fragment. This avoids popping some other screen that is already on top.
            if (artist == null || artist.allSongs.isEmpty()) {
                findNavController(this)?.let { navController ->
                    navController.currentDestination?.let { currentDestination ->
                        if (currentDestination.id == R.id.artistDetailsFragment) findNavController(
                            this
                        )?.popBackStack()
                    }
                }
            } else {
                if (artist.countSongs() == 0) {
                    findNavController(this)?.popBackStack()
                }
                // The rest of the binding needs a MainActivity, so the observer stops here without
                // one.
                if (activity == null || activity !is MainActivity) return@observe
                if (artist.countSongs() == 0) findNavController(this)?.popBackStack()
                else {
                    // Storing the artist here makes it available to the play, menu, search and
                    // onResume handlers.
                    this@ArtistDetailsFragment.artist = artist


                    GlideManager.with(activity as MainActivity).load(artist.coverImage())
                        .artistImageOptions(artist)
                        .placeholder(R.drawable.artist_placeholder)
                        .transition(defaultTransition())
                        .into(binding!!.ivArtistImage)
                    // This is the default locale's language code, for example "en". If that lookup
                    // fails, loadBiography retries once with no language.
                    val languageCode = Locale.getDefault().language
                    loadBiography(artist.getArtistName(), languageCode)
                    binding!!.tvArtistName.text = artist.getArtistName()

                    // The first part comes from getArtistInfoString. The second is the songs' total
                    // duration (getSongCountString sums it) through the duration formatter.
                    binding!!.tvTracksAndAlbumCount.text = String.format(
                        "%s - %s",
                        FormatHelper.getArtistInfoString(requireContext(), artist),
                        FormatHelper.getReadableDurationString(FormatHelper.getSongCountString(artist.allSongs)))

                    // Both labels are chosen from the song count. An artist with exactly one song
                    // gets the singular song and album strings, and any other count gets the
                    // plural forms.
                    val songCount =
                        (activity as MainActivity).getString(if (artist.countSongs() == 1) R.string.song else R.string.songs)
                    val albumCount =
                        (activity as MainActivity).getString(if (artist.countSongs() == 1) R.string.album else R.string.albums)

                    binding!!.tvSongsTitle.text = songCount
                    binding!!.tvAlbumsTitle.text = albumCount

                    val songs = artist.allSongs.toMutableList()
                    // In this branch allSongs was already found non-empty, so the native ad
                    // request is made on every accepted emission.
                    if (songs.isNotEmpty()) {
                        activity?.let {
                            val holder = binding!!.nativeAdContainer.adPlaceHolder
                            val adFrame = binding!!.nativeAdContainer.adFrame
                            // The fragment itself is passed as the ad listener. The trailing
                            // result lambda ignores both of its arguments.
                            NativeAdLoader(it).loadNativeAd(
                                this, NativeAdConfig(
                                    placeHolderShimmer = holder,
                                    adFrame = adFrame,
                                    nativeAdType = AdsLayout.THREE_A,
                                    nativeAdId = it.resources.getString(R.string.native_inner),
                                    nativeBg = ContextCompat.getColor(it, R.color.adBgColor),
                                    ctaTextSize = 20F,
                                    headlineColor = ContextCompat.getColor(it, R.color.textColor),
                                    bodyColor = ContextCompat.getColor(it, R.color.textColor),
                                    ctaStrokeWidth = 1.0F,
                                    priceStoreColor = ContextCompat.getColor(it, R.color.ctaColor),
                                    starRatingColor = ContextCompat.getColor(it, R.color.white)
                                )
                            ) { _, _ -> }
                        }
                    }

                    // The songs list is sized to show every row inside the outer scroll view.
                    val layoutParams = binding!!.rvArtistSongs.layoutParams
                    // The list is made tall enough for every row at a fixed pitch. For example, 12
                    // songs at a 140 px _70sdp make it 1680 px tall.
                    layoutParams.height = songs.size * resources.getDimensionPixelSize(
                        R.dimen._70sdp
                    )
                    binding!!.rvArtistSongs.layoutParams = layoutParams

                    if (activity != null && activity is MainActivity) {
                        // Both adapters are created again on each accepted emission, replacing the
                        // previous adapters on the two lists.
                        albumHorizontalAdapter = AlbumHorizontalAdapter(activity as MainActivity, this)
                        binding!!.rvMoreAlbums.apply {
                            itemAnimator = DefaultItemAnimator()
                            layoutManager = GridLayoutManager(context, 1, RecyclerView.HORIZONTAL, false)
                            adapter = albumHorizontalAdapter
                        }
                        songsAdapter = ArtistSongsAdapter(
                            activity as MainActivity,
                            this,
                            this,
                            libraryViewModel
                        )
                        binding!!.rvArtistSongs.apply {
                            // The fixed size matches the explicit height set above from the song
                            // count.
                            setHasFixedSize(true)
                            itemAnimator = DefaultItemAnimator()
                            layoutManager = LinearLayoutManager(context)
                            adapter = songsAdapter
                        }
                    }
                    // The mutable copy of the songs is handed to the adapter, followed by a full
                    // rebind.
                    songsAdapter?.let {
                        it.songs = songs
                        it.notifyDataSetChanged()
                    }
                    albumHorizontalAdapter.setAlbums(artist.albums as MutableList<Album>)

                }
            }
        }
        // Starts the load for the stored artist id. The first argument is null, and results arrive
        // through the artistLiveData observer above.
        viewModel.loadArtist(null, viewModel.artistId)
    }

    /**
     * Builds the same native ad config used for the request and shows the delivered ad in this
     * screen's container. A null ad is ignored.
     */
    override fun onAdLoaded(nativeAd: NativeAd?) {

        activity?.let {
            val holder = binding!!.nativeAdContainer.adPlaceHolder
            val adFrame = binding!!.nativeAdContainer.adFrame
            val config = NativeAdConfig(
                placeHolderShimmer = holder,
                adFrame = adFrame,
                nativeAdType = AdsLayout.THREE_A,
                nativeAdId = it.resources.getString(R.string.native_inner),
                nativeBg = ContextCompat.getColor(it, R.color.adBgColor),
                ctaTextSize = 20F,
                headlineColor = ContextCompat.getColor(it, R.color.textColor),
                bodyColor = ContextCompat.getColor(it, R.color.textColor),
                ctaStrokeWidth = 1.0F,
                priceStoreColor = ContextCompat.getColor(it, R.color.ctaColor),
                starRatingColor = ContextCompat.getColor(it, R.color.white)
            )
            if (nativeAd != null) {
                NativeAdLoader(it).showNativeAd(nativeAd, config)
            }
        }
    }

    companion object {
        const val defaultIndex = 0
    }
}
