/*
 * Shows one album, found by the id in the navigation arguments: its cover, a title line, its song
 * list and a native ad slot, with header buttons for playback, search, favorites and a menu. In
 * onViewCreated the fragment sets the view model's album id, registers itself with the main
 * activity for player and ad events, and postpones the enter transition. It then attaches the
 * albumData observer and wires the buttons, and only then calls fetchAlbum, so the first result
 * always reaches an attached observer. Each emission refills the header and adapter and starts the
 * artist, more-albums and album-info lookups. The album field is set inside that observer and read
 * later by the buttons and onResume. The listeners registered in onViewCreated are removed in
 * onDestroyView.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.ui.albums

import yb.NativeAdConfig
import android.content.ContentUris
import android.graphics.Color
import android.os.Bundle
import me.zhanghai.android.fastscroll.FastScrollerBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.core.view.doOnPreDraw
import androidx.core.view.isEmpty
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import ic.setClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.DebugLogger
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.material.transition.MaterialArcMotion
import com.google.android.material.transition.MaterialContainerTransform
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.adapters.AlbumSongsAdapter
import com.pelnotra.mp3playerfree.audioplayerapp.ads.nativeAd.AdsLayout
import com.pelnotra.mp3playerfree.audioplayerapp.ads.nativeAd.NativeAdLoader
import com.pelnotra.mp3playerfree.audioplayerapp.app.MyApp
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Album
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Artist
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity
import com.pelnotra.mp3playerfree.audioplayerapp.ui.base.applyWindowInsetsNavBar
import com.pelnotra.mp3playerfree.audioplayerapp.ui.base.openMenuDialog
import com.pelnotra.mp3playerfree.audioplayerapp.ui.library.LibraryViewModel
import common.handleError
import databinding.AlbumDetailsNewBinding
import jk.findNavControllerOrNull
import fragments.AlbumDetailsArgs
import com.pelnotra.mp3playerfree.audioplayerapp.ui.base.BaseFragment
import xb.AdHelper
import listeners.AdStateListener
import listeners.AlbumClickListener
import callbacks.OnboardingAdCallback
import listeners.PlaybackListener
import listeners.SongClickListener
import listeners.SongMenuListener
import com.pelnotra.mp3playerfree.audioplayerapp.ui.home.HomeFragment as AdsManager
import pc.AbTestConfig
import pc.AnalyticsLogger
import pc.PlayerManager
import states.FetchState
import transitions.sharedElementExtras
import im.hide
import java.io.File

/**
 * The same instance acts as song, album, playback, menu, ad and onboarding callback target, and
 * the adapter receives it twice as its listeners.
 */
class AlbumDetailsFragment : BaseFragment(), SongClickListener, AlbumClickListener, PlaybackListener,
    SongMenuListener, AdStateListener, OnboardingAdCallback {

    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter below throws
     * outside that window.
     */
    private var _binding: AlbumDetailsNewBinding? = null
    private val navArgs by navArgs<AlbumDetailsArgs>()

    private var songsAdapter: AlbumSongsAdapter? = null
    private val libraryViewModel: LibraryViewModel by activityViewModels()
    private val viewModel: AlbumDetailsViewModel by viewModels()
    /**
     * Assigned only when a non-empty album arrives and the host is MainActivity, so until then a
     * read throws; the play button and onResume check isInitialized first.
     */
    private lateinit var album: Album
    /**
     * Decides whether the artist is looked up by album-artist name or by artist id, and is passed
     * on to the album menu dialog.
     */
    private var hasAlbumArtist = false
    private val binding get() = _binding!!

    companion object {
        const val DEFAULT_SONG_INDEX = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Shared-element morph for the cover: transparent scrim and container colors, so only the
        // image visibly moves, along an arc path, drawn in the fragment container view.
        sharedElementEnterTransition = MaterialContainerTransform().apply {
            drawingViewId = R.id.fragmentContainerView
            scrimColor = Color.TRANSPARENT
            setAllContainerColors(Color.TRANSPARENT)
            setPathMotion(MaterialArcMotion())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root itself.
        _binding = AlbumDetailsNewBinding.inflate(inflater, container, false)
        AnalyticsLogger.logEvent("album details frag on create view")
        AnalyticsLogger.logScreen("album details fragment")
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The transition name must equal the shared-element name chosen by the screen that
        // navigated here; onAlbumClick below uses album.id.toString(), matching this string.
        binding.ivAlbumCover.transitionName = navArgs.albumId.toString()
        viewModel.albumId = navArgs.albumId
        // Each add here is matched by a remove in onDestroyView, so a recreated view does not
        // leave a stale registration behind.
        AnalyticsLogger.mainActivity().addPlayerListener(this)
        AnalyticsLogger.mainActivity().addAdListener(this)
        // The double-bang throws if the application instance has not been set.
        MyApp.instance!!.activeFragment = this
        // Held until the first albumData emission; doOnPreDraw then releases it once the cover
        // view has been laid out, so the morph has real bounds.
        postponeEnterTransition()
        applyWindowInsetsNavBar(binding.toolbar)
        viewModel.albumData.observe(viewLifecycleOwner) { album ->
                view.doOnPreDraw { startPostponedEnterTransition() }
                // Example: albumArtist null or "" gives false, so the artist is looked up by
                // artistId further down.
                hasAlbumArtist = album.firstSong.albumArtist.isNullOrEmpty().not()
                val songs = album.songs
                // With no songs left the screen closes, but only when this destination is still
                // current, so a screen opened on top is not popped instead.
                if (songs.isEmpty()) {
                    findNavControllerOrNull()?.let {
                        if (it.currentDestination?.id == R.id.albumDetailsFragment) {
                            findNavControllerOrNull()?.navigateUp()
                        }
                    }
                } else {
                    val thisActivity = activity
                    // Leaves only this emission's handling; the observer stays attached and later
                    // emissions are processed again.
                    if (thisActivity == null || thisActivity !is MainActivity) return@observe
                    this@AlbumDetailsFragment.album = album
                    binding.tvAlbumTitle.text = album.firstSong.albumName
                    // R.string.track is used for exactly one song and R.string.tracks for any
                    // other count, e.g. 3 songs gives "<artist> - 3 " plus the tracks text.
                    binding.tvArtistAndTracksCount.text = if (songs.size == 1) {
                        "${album.firstSong.artistName} - ${songs.size} ${thisActivity.resources.getString(R.string.track)}"
                    } else {
                        "${album.firstSong.artistName} - ${songs.size} ${thisActivity.resources.getString(R.string.tracks)}"
                    }
                    // Cover comes from the MediaStore album-art content URI with the album id
                    // appended, e.g. id 42 loads .../albumart/42; the placeholder shows while it
                    // loads.
                    Glide.with(thisActivity).load(
                        ContentUris.withAppendedId(
                            "content://media/external/audio/albumart".toUri(), album.firstSong.albumId
                        )
                    ).placeholder(R.drawable.album_placeholder).into(binding.ivAlbumCover)
                    // A new adapter, layout manager and fast scroller are built on every emission,
                    // replacing the previous ones.
                    songsAdapter = AlbumSongsAdapter(thisActivity, this, this, libraryViewModel)
                    binding.rvAlbumSongs.layoutManager = LinearLayoutManager(requireContext())
                    binding.rvAlbumSongs.adapter = songsAdapter
                    FastScrollerBuilder(binding.rvAlbumSongs).build()
                    val filteredSongs = album.songs.toMutableList()
                    if (filteredSongs.isNotEmpty()) {
                        activity?.let {
                            // Requests an ad with the same styling config that showNativeAd
                            // builds; the completion callback does nothing.
                            NativeAdLoader(it).loadNativeAd(
                                this, NativeAdConfig(
                                    nativeAdPlaceHolder = binding.nativeAdContainer.adPlaceHolder,
                                    nativeAdFrame = binding.nativeAdContainer.adFrame,
                                    layout = AdsLayout.THREE_A,
                                    type = it.resources.getString(R.string.native_inner),
                                    bgColor = ContextCompat.getColor(it, R.color.adBgColor),
                                    cornerRadius = 20f,
                                    headline = ContextCompat.getColor(it, R.color.textColor),
                                    body = ContextCompat.getColor(it, R.color.textColor),
                                    starRating = 1f,
                                    ctaBg = ContextCompat.getColor(it, R.color.ctaColor),
                                    ctaText = ContextCompat.getColor(it, R.color.white),
                                    bgAlpha = 0f
                                )
                            ) { _, _ ->

                            }
                        }
                    }
                    // The whole list is replaced, so every row is redrawn rather than diffed.
                    songsAdapter?.let {
                        it.songs = filteredSongs
                        it.notifyDataSetChanged()
                    }

                    // Either lookup navigates up when the artist comes back null, and otherwise
                    // loads the artist's other albums.
                    if (hasAlbumArtist) {
                        viewModel.getAlbumArtist(album.firstSong.albumArtist.toString()).observe(viewLifecycleOwner
                        ) {
                                if (it != null) {
                                    loadArtistMoreAlbums(thisActivity, it)
                                } else {
                                    findNavControllerOrNull()?.navigateUp()
                                }
                            }
                    } else {
                        viewModel.getArtist(album.firstSong.artistId).observe(viewLifecycleOwner
                        ) {
                                if (it != null) {
                                    loadArtistMoreAlbums(thisActivity, it)
                                } else {
                                    findNavControllerOrNull()?.navigateUp()
                                }
                            }
                    }

                    // Only an Error state is acted on, by passing its message to handleError;
                    // every other state is ignored.
                    viewModel.getAlbumInfo(album).observe(viewLifecycleOwner) { state ->
                            if (state is FetchState.Error && state !is FetchState.Loading && state !is FetchState.Idle)
                                handleError(state.message)
                        }
                }
            }

        // Buttons are wired only when the host is MainActivity, because several handlers cast the
        // activity to it.
        activity?.let {
            if (it is MainActivity) {
                binding.run {
                ivBackButton.setClickListener("album details frag back btn") {
                    // The interstitial is only requested here; navigateUp runs right away, and the
                    // callback only logs, with an extra event on impression.
                    AdHelper.showInterstitial(activity as MainActivity) { callback ->
                        if (callback == "on_impression") AnalyticsLogger.logEvent("album detail screen interstitial")
                        AnalyticsLogger.logEvent("album back ad $callback")
                    }
                    findNavControllerOrNull()?.navigateUp()
                }

                ivRepeatModeButton.setClickListener("album details frag repeat btn") {
                    // Clears the repeat flag and then advances the player's repeat mode; the icon
                    // is refreshed from repeatMode by updateRepeatButton.
                    PlayerManager.setRepeatFlag(false)
                    PlayerManager.cycleRepeatMode()
                }

                ivPlayAlbumButton.setClickListener("album details frag play btn") {
                    // Album data arrives asynchronously, so a tap before the first emission does
                    // nothing.
                    if (!::album.isInitialized) return@setClickListener
                    // Plays the whole album from index 0; if the service is not bound yet, it
                    // binds first and plays in the callback.
                    if (PlayerManager.isServiceBound()) {
                        PlayerManager.playSongs(0, album.songs as MutableList<Song>, true)
                    } else AnalyticsLogger.mainActivity().bindServiceThen {
                        PlayerManager.playSongs(0, album.songs as MutableList<Song>, true)
                    }
                }

                // The search screen receives this album's id under the "extra_album_id" key.
                ivSearchButton.setClickListener("album details frag search btn") {
                    findNavControllerOrNull()?.navigate(
                        R.id.innerSongsSearchFragment,
                        bundleOf("extra_album_id" to album.id),
                        AnalyticsLogger.navOptions()
                    )
                }

                ivFavButton.setClickListener("album details frag fav btn") {
                    AdsManager.getInstance().addToFavorites(album.songs)
                }

                ivMenuButton.setClickListener("album details frag menu btn") {
                    // The menu dialog receives the album and the album-artist flag; its outcome
                    // comes back through onDialogResult.
                    openMenuDialog(
                        R.id.albumMenuDialog,
                        bundleOf("extra_album" to album, "album_artist_exist" to hasAlbumArtist)
                    )
                }
            }
            }
        }

        // A null album id skips the fetch and leaves the screen empty.
        viewModel.albumId?.let { viewModel.fetchAlbum(it) }
    }

    override fun onStart() {
        super.onStart()
        // The view must be shown and the fragment not leaving before the icons are synced with
        // player state.
        if (isVisible && !isDetached && !isRemoving) {
            updateRepeatButton()
            activity?.let {
                if (it is MainActivity) {
                    binding.ivShuffleButton.isSelected = PlayerManager.isShuffleOn()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        DebugLogger.debugLog(this, "onResume AlbumDetailsFragment = called")
        // Registered again on every resume; only a confirmed back press, reported as true,
        // requests the interstitial and navigates up.
        handleBackPress {
            DebugLogger.debugLog(this, "onBackPressed ${javaClass.simpleName} = called")
            AnalyticsLogger.mainActivity().confirmBackPress {
                if (it) {
                    AdHelper.showInterstitial(activity as MainActivity) { callback ->
                        if (callback == "on_impression") AnalyticsLogger.logEvent("album detail screen interstitial")
                        AnalyticsLogger.logEvent("album back ad $callback")
                    }
                    findNavControllerOrNull()?.navigateUp()
                }
            }
        }
        // If the first song's file has gone from storage since the album was loaded, the screen
        // closes.
        if (this::album.isInitialized) {
            if (File(album.firstSong.data).exists().not()) findNavControllerOrNull()?.navigateUp()
        }

    }

    override fun onPause() {
        super.onPause()
        updateBackgroundColor()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases view references; any binding access after this throws, which is why the
        // playback callbacks check isVisible first.
        _binding = null
        AnalyticsLogger.mainActivity().removePlayerListener(this)
        AnalyticsLogger.mainActivity().removeAdListener(this)
    }

    override fun onServiceConnected() {
        // Rows are redrawn once the playback service connects.
        songsAdapter?.notifyDataSetChanged()
    }

    override fun onPlaybackChanged() {
        // Playback events can arrive while the view is hidden or being torn down, so the icon
        // update is skipped then.
        if (isVisible && !isDetached && !isRemoving) {
            updateRepeatButton()
        }
    }

    override fun onShuffleChanged() {
        if (isVisible && !isDetached && !isRemoving) {
            activity?.let {
                if (it is MainActivity) {
                    binding.ivShuffleButton.isSelected = PlayerManager.isShuffleOn()
                }
            }
        }
    }

    override fun onSelectionCleared() {
        // The selection is cleared through the view model and then the reference is set to null.
        libraryViewModel.clearSelection()
        libraryViewModel.selection = null
    }

    override fun onAlbumPlayed() {}

    override fun onAdLoadFailed() {}

    override fun onAdClosed() {}

    override fun onAdDismissed() {}

    override fun hideNativeAd() {
        // Hides the container only when it is visible and the ad frame already holds a child view.
        if (binding.nativeAdContainer.isVisible && binding.nativeAdContainer.adFrame.isEmpty().not()
        ) {
            binding.nativeAdContainer.hide()
        }
    }

    override fun showNativeAd(ad: NativeAd?) {
        activity?.let {
            val config = NativeAdConfig(
                nativeAdPlaceHolder = binding.nativeAdContainer.adPlaceHolder,
                nativeAdFrame = binding.nativeAdContainer.adFrame,
                layout = AdsLayout.THREE_A,
                type = it.resources.getString(R.string.native_inner),
                bgColor = ContextCompat.getColor(it, R.color.adBgColor),
                cornerRadius = 20f,
                headline = ContextCompat.getColor(it, R.color.textColor),
                body = ContextCompat.getColor(it, R.color.textColor),
                starRating = 1f,
                ctaBg = ContextCompat.getColor(it, R.color.ctaColor),
                ctaText = ContextCompat.getColor(it, R.color.white),
                bgAlpha = 0f
            )
            // A null ad leaves the container as it is.
            if (ad != null) {
                NativeAdLoader(it).populateNativeAd(ad, config)
            }
        }
    }

    override fun onDialogResult(type: String?) {
        // "delete_album" closes the screen; any other result, including null, reloads the album so
        // edits show.
        when (type) {
            "delete_album" -> {
                DebugLogger.debugLog(this, findNavControllerOrNull()?.currentDestination?.label.toString())
                findNavControllerOrNull()?.navigateUp()
            }

            else -> viewModel.albumId?.let { viewModel.fetchAlbum(it) }
        }
    }

    override fun onSongItemClick(position: Int, songsList: List<Song>) {
        val thisActivity = activity
        if (thisActivity == null || thisActivity !is MainActivity) return
        // Same bind-then-act pattern as the play button: with the service unbound, playback waits
        // for the bind callback.
        if (PlayerManager.isServiceBound()) {
            changeQueueAndPlay(position, songsList)
        } else {
            AnalyticsLogger.mainActivity().bindServiceThen {
                changeQueueAndPlay(
                    position,
                    songsList
                )
            }
        }
    }

    override fun onSongMenuClick(song: Song) {
        openMenuDialog(R.id.songMenuDialog, bundleOf("extra_songs" to song))
    }

    /**
     * Opens another instance of this screen; the shared-element name album.id.toString() matches
     * the transition name set in onViewCreated.
     */
    override fun onAlbumClick(
        album: Album, albumsList: List<Album>, view: ImageFilterView
    ) {
        findNavControllerOrNull()?.navigate(
            R.id.albumDetailsFragment,
            bundleOf("extra_album_id" to album.id),
            null,
            sharedElementExtras(view to album.id.toString())
        )
    }

    override fun refreshSongs() {
        songsAdapter?.notifyDataSetChanged()
    }

    override fun refreshAlbumSongs() {
        songsAdapter?.notifyDataSetChanged()
    }

    private fun changeQueueAndPlay(position: Int, songsList: List<Song>) {
        val thisActivity = activity
        if (thisActivity == null || thisActivity !is MainActivity) return
        // Example with adFrequency 3: playCount 3 requests an interstitial, while playCount 4
        // becomes 5 and plays at once. After an ad impression, playCount is reset to 1 and nothing
        // is played; any other callback value plays the chosen song.
        if (PlayerManager.playCount % AbTestConfig.adFrequency == 0) {
            // lastShownTime is reset to 0 before each interstitial request made from this path.
            AdHelper.lastShownTime = 0L
            AdHelper.showInterstitial(thisActivity) {
                if (it == "on_impression") AnalyticsLogger.logEvent("album detail screen interstitial")
                AnalyticsLogger.logEvent("song ad $it")
                DebugLogger.debugLog(this, "song_ad_callback $it")
                if (it != "on_impression") {
                    PlayerManager.playSongs(position, songsList, true)
                    // The second call receives a copy of the list with the first Song.EMPTY entry
                    // removed, if it has one.
                    PlayerManager.playSongs(position, songsList.toMutableList().apply {
                        remove(Song.EMPTY)
                    }, true)
                } else PlayerManager.playCount = 1
            }
        } else {
            PlayerManager.playCount++
            PlayerManager.playSongs(position, songsList, true)
            PlayerManager.playSongs(position, songsList.toMutableList().apply {
                remove(Song.EMPTY)
            }, true)
        }
    }

    private fun updateRepeatButton() {
        // Returns quietly when the fragment is detached or hosted elsewhere.
        val thisActivity = activity
        if (thisActivity == null || thisActivity !is MainActivity) return
        binding.run {
            // 0: repeat off, 1: repeat one, anything else: repeat all
            when (PlayerManager.repeatMode()) {
                0 -> ivRepeatModeButton.setImageResource(R.drawable.repeat_mode_off_icon)
                1 -> ivRepeatModeButton.setImageResource(R.drawable.repeat_one_icon)
                else -> ivRepeatModeButton.setImageResource(R.drawable.repeat_all_icon)
            }
        }
    }

    private fun loadArtistMoreAlbums(thisActivity: MainActivity, artist: Artist) {
        // Passes the artist and this screen's album id from the navigation arguments.
        viewModel.getMoreAlbums(artist, navArgs.albumId).observe(viewLifecycleOwner
        ) {
                // The result is required to be non-null; the list itself is not shown
                it!!
            }
    }

}
