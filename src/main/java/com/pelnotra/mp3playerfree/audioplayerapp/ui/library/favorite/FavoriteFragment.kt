/*
 * Shows the user's favorite songs in a list and starts playback when one is tapped, sometimes
 * putting an interstitial ad in front of the queue. onViewCreated registers the fragment as a
 * playback and song-click listener, builds the adapter, observes the view model's favorite list
 * and asks it to reload favorites; onDestroyView clears the binding and removes both listeners.
 * The observer switches between the list and an empty-state group. Back navigation, from the
 * toolbar button or the back action set in onResume, requests an interstitial and then calls
 * navigateUp right away, not from the ad callback.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.ui.library.favorite

import android.os.Bundle
import me.zhanghai.android.fastscroll.FastScrollerBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.DebugLogger
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.adapters.AllSongsAdapter
import com.pelnotra.mp3playerfree.audioplayerapp.helper.ReloadType
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity
import com.pelnotra.mp3playerfree.audioplayerapp.ui.base.BaseFragment
import com.pelnotra.mp3playerfree.audioplayerapp.ui.library.LibraryViewModel
import databinding.FragmentFavoriteBinding
import im.hide
import im.show
import ic.DebouncedClickListener
import jk.findNavController
import fragments.BaseLibraryFragment
import pc.AbTestConfig
import pc.AnalyticsLogger
import pc.PlayerManager
import util.CollectionUtils
import listeners.AdStateListener
import listeners.PlaybackListener
import listeners.SongClickListener
import listeners.SongMenuListener
import xb.AdHelper

class FavoriteFragment : BaseLibraryFragment(), SongClickListener, SongMenuListener,
    PlaybackListener, AdStateListener {
    /**
     * Set in onCreateView and nulled in onDestroyView; every binding!! below assumes the view
     * currently exists.
     */
    private var binding: FragmentFavoriteBinding? = null
    /**
     * Scoped to the activity, so the favorites list and currentSelection are shared with other
     * fragments of the same host.
     */
    private val libraryViewModel by activityViewModels<LibraryViewModel>()
    private var adapter: AllSongsAdapter? = null

    /**
     * Uses the same show/hide logic as the observer in onViewCreated and ignores tag; it needs
     * viewLifecycleOwner, so it only works once the view exists.
     */
    override fun initObservers(tag: String) {
        libraryViewModel.favoriteSongs.observe(viewLifecycleOwner) { songs ->
            if (songs.isNotEmpty()) {
                binding!!.rvFavoriteSongsRv.show()
                binding!!.noFavoriteGroup.hide()
                // adapter stays null until onViewCreated builds it, so updates that arrive earlier
                // are dropped.
                adapter?.updateSongs(CollectionUtils.copyList(songs))
            } else {
                binding!!.rvFavoriteSongsRv.hide()
                binding!!.noFavoriteGroup.show()
            }
        }
    }

    override fun onAdShown() {
    }

    override fun onAdDismissed() {

    }

    override fun onServiceConnected() {

    }

    override fun refreshAdapter() {
        adapter?.notifyDataSetChanged()
    }

    override fun onSongsReset() {
        libraryViewModel.reset()
        // Clears the shared selection as well, so other screens using this view model also lose
        // it.
        libraryViewModel.currentSelection = null
    }

    override fun onAdLoaded() {

    }

    override fun onPlaybackChanged() {
    }

    override fun onSongItemClick(position: Int, songsList: List<Song>) {
        if (activity is MainActivity) {
            // When shouldShowAd is true, the queue starts at once; otherwise changeQueueAndPlay
            // runs inside doAfterAd.
            if (PlayerManager.shouldShowAd()) {
                changeQueueAndPlay(position, songsList)
            } else {
                AnalyticsLogger.instance().doAfterAd {
                    changeQueueAndPlay(position, songsList)
                }
            }
        }
    }

    override fun showSongMenu(song: Song) {
        val bundle = Bundle().apply {
            putParcelable("extra_songs", song)
        }
        BaseFragment.navigate(this, R.id.songMenuDialog, bundle = bundle)
    }


    /**
     * Shows an ad when counter is a multiple of adInterval, which must be non-zero or the modulo
     * throws. For example, with adInterval 3, counter 3 shows an ad, and counter 4 plays directly
     * and becomes 5.
     */
    private fun changeQueueAndPlay(position: Int, songsList: List<Song>) {
        (activity as? MainActivity)?.let { activity ->
            if (PlayerManager.counter % AbTestConfig.adInterval == 0) {
                AdHelper.lastAdTime = 0L
                AdHelper.showInterstitial(activity) { callbackType ->
                    if(callbackType == "on_impression"){
                        AnalyticsLogger.logEvent("favorite screen interstitial")
                    }
                    AnalyticsLogger.logEvent("song ad $callbackType")
                    DebugLogger.debugLog(this, "song_ad_callback $callbackType")
                    // Any callback other than an impression plays the queue. After an impression
                    // the counter resets and this callback does not start playback.
                    if (callbackType != "on_impression") {
                        PlayerManager.playQueue(position, songsList, true)
                        return@showInterstitial
                    } else {
                        // Restarts the cycle: with adInterval 3, the next two taps play without an
                        // ad (1→2, 2→3) and the third shows one.
                        PlayerManager.counter = 1
                    }
                }
            } else {
                PlayerManager.counter++
                PlayerManager.playQueue(position, songsList, true)
            }
        }
    }

    companion object {
        const val index = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        binding = FragmentFavoriteBinding.inflate(inflater, container, false)
        AnalyticsLogger.logEvent("favorite frag on create view")
        AnalyticsLogger.logScreen("favorite fragment")
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Observers tied to viewLifecycleOwner stop before this point, but any other callback that
        // uses binding!! afterward would throw.
        binding = null
        // Remove listeners
        AnalyticsLogger.instance().removePlaybackListener(this)
        // Pairs with the registrations in onViewCreated so the fragment is not called back after
        // its view is gone.
        AnalyticsLogger.instance().removeSongClickListener(this)
    }

    override fun onPause() {
        super.onPause()
        pauseBackgroundWork()
    }


    override fun onResume() {
        super.onResume()
        DebugLogger.debugLog(this, "onResume FavoriteFragment = called")
        // Reinstalled on every resume, so the back action always points at this fragment while it
        // is visible.
        setBackPressAction {
            DebugLogger.debugLog(this, "onBackPressed ${javaClass.simpleName} = called")
            // The hard cast throws if the host is not MainActivity.
            AdHelper.showInterstitial(activity as MainActivity) { callbackType ->
                if(callbackType == "on_impression"){
                    AnalyticsLogger.logEvent("favorite screen interstitial")
                }
                AnalyticsLogger.logEvent("favorite back ad $callbackType")
            }
            findNavController()?.navigateUp()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Listener setup
        AnalyticsLogger.instance().addPlaybackListener(this)
        AnalyticsLogger.instance().addSongClickListener(this)

        BaseFragment.applyStatusBarPadding(binding!!.toolbar)

        // RecyclerView setup
        (activity as? MainActivity)?.let { activity ->
            binding!!.rvFavoriteSongsRv.let {
                FastScrollerBuilder(it).build()
                adapter =
                    AllSongsAdapter(activity, this, this, libraryViewModel, false)
                it.layoutManager = LinearLayoutManager(requireContext())
                it.adapter = adapter
            }
        }

        // Observer for favorite songs
        libraryViewModel.favoriteSongs.observe(viewLifecycleOwner) { songs ->
            if (songs.isNotEmpty()) {
                binding!!.rvFavoriteSongsRv.show()
                binding!!.noFavoriteGroup.hide()
                adapter?.updateSongs(CollectionUtils.copyList(songs))
            } else {
                binding!!.rvFavoriteSongsRv.hide()
                binding!!.noFavoriteGroup.show()
            }
        }

        // Back button click handler
        binding!!.ivBackBtn.setOnClickListener(
            DebouncedClickListener(
                600L,
                "favorite frag back btn"
            ) {
                // The 600 ms debounce keeps a double tap from requesting two ads and navigating up
                // twice.
                AdHelper.showInterstitial(activity as MainActivity) { callbackType ->
                    if(callbackType == "on_impression"){
                        AnalyticsLogger.logEvent("favorite screen interstitial")
                    }
                    AnalyticsLogger.logEvent("favorite back ad $callbackType")
                }
                findNavController()?.navigateUp()
            }
        )

        // Load favorite songs
        libraryViewModel.reload(ReloadType.Favorites)
    }
}
