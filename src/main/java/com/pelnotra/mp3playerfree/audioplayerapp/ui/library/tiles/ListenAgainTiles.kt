/*
 * Shows a horizontal "listen again" grid fed by the activity-scoped LibraryViewModel, and turns
 * taps on its items into playback or navigation. The view binding exists only between onCreateView
 * and onDestroyView, and the adapter and layout manager are installed in onViewCreated only when
 * the host is MainActivity. The list and title observers are bound to viewLifecycleOwner, so they
 * stop when the view goes. A song tap runs onSongItemClick, which connects to the player first if
 * needed, then changeQueueAndPlay, which may show an interstitial before queuing the single tapped
 * song. Album, artist and playlist taps navigate with an id or the playlist object in a bundle.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.ui.library.tiles

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.fragment.FragmentNavigatorExtras
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.logMsg
import com.google.firebase.analytics.FirebaseAnalytics
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.adapters.ListenAgainAdapter
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Album
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Artist
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song
import com.pelnotra.mp3playerfree.audioplayerapp.room.PlaylistWithSongs
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.AnalyticsHolder
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity
import com.pelnotra.mp3playerfree.audioplayerapp.ui.library.LibraryViewModel
import dc.ListenAgainTilesBinding
import fc.ScrollListener
import im.hide
import jk.FragmentNavController.findNavControllerOrNull
import p4.AdapterObserver
import pc.AbTestConfig
import pc.AnalyticsLogger
import pc.PlayerManager
import listeners.AlbumClickListener
import listeners.ArtistListener as ArtistClickListener
import listeners.PlaylistItemClickListener as PlaylistClickListener
import listeners.SongClickListener
import xb.AdHelper

class ListenAgainTiles : Fragment(), SongClickListener, AlbumClickListener, ArtistClickListener,
    PlaylistClickListener {
    private var _binding: ListenAgainTilesBinding? = null
    /**
     * Non-null accessor over _binding; it throws if read before onCreateView or after
     * onDestroyView.
     */
    private val binding get() = _binding!!
    private lateinit var listenAgainAdapter: ListenAgainAdapter
    /**
     * Scoped to the host activity, so every fragment asking for it shares one LibraryViewModel
     * instance.
     */
    private val libraryViewModel: LibraryViewModel by activityViewModels()
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToParent is false because the fragment manager adds the returned root itself.
        _binding = ListenAgainTilesBinding.inflate(inflater, container, false)
        return binding.root
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference once the view is gone; any later binding access will throw.
        _binding = null
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity
        if (activity is MainActivity) {
            // The fragment serves as all four click listener roles the adapter takes.
            listenAgainAdapter = ListenAgainAdapter(activity, this, this, this, this)
            listenAgainAdapter.registerAdapterDataObserver(AdapterObserver(this, 3))
            // Span count 2 with horizontal orientation gives two rows that scroll sideways, so
            // five items fill three columns.
            binding.rvListenAgain.layoutManager =
                GridLayoutManager(activity, 2, RecyclerView.HORIZONTAL, false)
            binding.rvListenAgain.adapter = listenAgainAdapter
        }

        libraryViewModel.listenAgainList.observe(viewLifecycleOwner) { listenAgainList ->
            if (!listenAgainList.isNullOrEmpty()) {
                // The group is shown only for a non-null, non-empty list; null or empty goes to
                // the else branch.
                binding.listenAgainGroup.visibility = View.VISIBLE
                listenAgainAdapter.apply {
                    // The observed list is cast and handed to the adapter as is, so it can hold
                    // mixed item types.
                    dataSet = listenAgainList as MutableList<Any>
                    // Only Song and Album get a log line; any other item type matches no branch
                    // and is skipped.
                    dataSet.forEachIndexed { _, obj ->
                        when (obj) {
                            is Song -> {
                               logMsg(obj)
                            }

                            is Album -> {
                                logMsg("this is Album")
                            }

                        }
                    }
                    // The whole data set was replaced, so a full refresh is used, which is why the
                    // lint check is suppressed above.
                    notifyDataSetChanged()
                }
            } else {
                binding.listenAgainGroup.hide()
            }
        }

        libraryViewModel.listenAgainTitle.observe(viewLifecycleOwner) { listenAgainTitle ->
            logMsg("listenAgainTitle = $listenAgainTitle")
            // The title is set by its own observer, independent of whether the list is empty.
            binding.tvListenAgainTitle.text = listenAgainTitle
        }

        binding.rvListenAgain.addOnScrollListener(
            ScrollListener(
                this,
                2
            )
        )
    }


    override fun onSongItemClick(i: Int, songsList: List<Song>) {
        val songItem = i
        val analytics: FirebaseAnalytics = AnalyticsHolder.firebaseAnalytics
        AnalyticsLogger.logEvent("library_audio_clicked")
        val activity = activity
        if (activity is MainActivity) {
            // With the service already connected playback starts at once; otherwise it starts from
            // the connect callback.
            if (PlayerManager.isServiceConnected) {
                changeQueueAndPlay(songItem, songsList)
            } else {
                AnalyticsLogger.requireMainActivity().connectToPlayer {
                    changeQueueAndPlay(songItem, songsList)
                }
            }
        }
    }


    private fun changeQueueAndPlay(i: Int, list: List<Song>) {
        val activity = activity
        if (activity is MainActivity) {
            // An interstitial is shown on every n-th song click
            if (PlayerManager.songClickCount % AbTestConfig.adInterval == 0) {
                AdHelper.lastAdShownTime = 0L
                AdHelper.showInterstitial(
                    activity
                ) { impressionType ->
                    if (impressionType == "on_impression") {
                        val analytics: FirebaseAnalytics = AnalyticsHolder.firebaseAnalytics
                        AnalyticsLogger.logEvent("library screen interstitial")
                    }
                    val analytics: FirebaseAnalytics = AnalyticsHolder.firebaseAnalytics
                    AnalyticsLogger.logEvent("song ad $impressionType")
                    logMsg("song_ad_callback $impressionType")
                    // Playback runs only for callbacks other than "on_impression"; an impression
                    // resets the counter to 1 and plays nothing. With adInterval 3: counts 1 and 2
                    // play and increment, count 3 shows the ad, an impression resets to 1, and the
                    // ad comes again after two plain taps.
                    if (impressionType != "on_impression") {
                        val arrayList = ArrayList<Song>()
                        // The queue holds just the tapped song, so start index 0 is that song.
                        arrayList.add(list[i])
                        PlayerManager.playQueue(0, arrayList, true)
                    } else {
                        PlayerManager.songClickCount = 1
                    }
                }
                // Returning keeps the ad path from also running the plain play below and from
                // incrementing the counter.
                return
            }
            // Counted only on taps that skip the ad.
            PlayerManager.songClickCount++
            val arrayList = ArrayList<Song>()
            arrayList.add(list[i])
            PlayerManager.playQueue(0, arrayList, true)
        }
    }

    override fun onSongAction(song: Song) {
    }

    companion object {
        const val REQUEST_INDEX: Int = 0
    }

    override fun onEmptyCallback() {
    }


    override fun onAlbumClick(album: Album, list: List<Album>, imageView: ImageFilterView) {
        // When no controller is found nothing navigates, but reenterTransition below is still
        // cleared.
        val navController = findNavControllerOrNull(this)
        if (navController != null) {
            val albumId = album.id
            val bundle = bundleOf(
                "extra_album_id" to albumId
            )
            // The album id as text is the shared element name bound to the tapped image, so id 42
            // gives "42".
            val transitionId = albumId.toString()
            val extra =
                FragmentNavigatorExtras(imageView to transitionId)
            navController.navigate(
                R.id.albumDetailsFragment, bundle,
                null as NavOptions?, extra
            )
        }
        this.reenterTransition = null
    }

    override fun onArtistClick(i: Int, list: List<Artist>, imageView: ImageFilterView) {
        val navController = findNavControllerOrNull(this)
        if (navController != null) {
            // Unlike the album callback, the artist is picked from the list by index.
            val artistId = list[i].id
            val bundle = bundleOf(
                "extra_artist_id" to artistId
            )
            val transitionId = artistId.toString()
            val extra = FragmentNavigatorExtras(imageView to transitionId)
            navController.navigate(
                R.id.artistDetailsFragment,
                bundle,
                null as NavOptions?,
                extra)
        }
        this.reenterTransition = null
    }

    override fun onPlaylistClick(playlistWithSongs: PlaylistWithSongs, view: View) {
        val navController = findNavControllerOrNull(this)
        if (navController != null) {
            // The whole playlist object goes into the bundle, so bundleOf throws
            // IllegalArgumentException if its type is not one a Bundle can hold.
            val bundle = bundleOf(
                "extra_playlist" to playlistWithSongs
            )
            // No shared element extras are passed, and reenterTransition is left unchanged here.
            navController.navigate(
                R.id.playlistDetailsFragment,
                bundle,
                null as NavOptions?,
                null as Navigator.Extras?)
        }
    }
}
