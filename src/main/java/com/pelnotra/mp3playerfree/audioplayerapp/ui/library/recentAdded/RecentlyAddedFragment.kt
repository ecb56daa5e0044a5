/*
 * Shows the song list from LibraryViewModel in a fast-scrolling RecyclerView, or an empty-music
 * group when that list is null or empty. Tapping a song plays the tapped list through
 * PlayerManager, with an interstitial ad on every adInterval-th play, counted by a shared counter.
 * The back button and the system back press both request an interstitial and then navigate up. The
 * fragment adds itself as a player listener in onViewCreated and removes itself in onDestroyView,
 * where the view binding is also cleared.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.ui.library.recentAdded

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
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.AnalyticsHolder
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity
import com.pelnotra.mp3playerfree.audioplayerapp.ui.library.LibraryViewModel

import databinding.RecentlyAddedBinding

import ic.DebouncedClickListener

import im.hide
import im.show

import jk.findNavController

import pc.AbTestConfig
import pc.PlayerManager

import td.PermissionRationalDialog

import listeners.PlaybackListener as PlayerEventListener
import listeners.SongClickListener
import listeners.SongMenuListener

import xb.AdHelper

/**
 * Implements the three listener interfaces so that one instance serves as the adapter's click and
 * menu listener and as the player manager's event listener.
 */
class RecentlyAddedFragment : PermissionRationalDialog(),
    SongClickListener, SongMenuListener, PlayerEventListener {

    /**
     * Holds a value only between onCreateView and onDestroyView, so each binding!! access assumes
     * the view exists.
     */
    private var binding: RecentlyAddedBinding? = null
    private var adapter: AllSongsAdapter? = null

    /**
     * Scoped to the activity, so this fragment shares the same LibraryViewModel instance as other
     * fragments of that activity.
     */
    private val viewModel: LibraryViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RecentlyAddedBinding.bind(
            inflater.inflate(
                R.layout.fragment_recently_added,
                container,
                false
            )
        )
        AnalyticsHolder.get().logEvent("recently added frag on create view")
        AnalyticsHolder.get().logScreen("recently added fragment")
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped here so the fragment does not keep the destroyed view hierarchy alive after the
        // view is gone.
        binding = null
        // Pairs with addListener in onViewCreated, so player events stop reaching this fragment
        // once its view is gone.
        MainActivity.getPlayerManager().removeListener(this)
    }

    override fun onPause() {
        super.onPause()
        clearAdState()
    }

    override fun onResume() {
        super.onResume()
        DebugLogger.debugLog(this, "onResume RecentlyAddedFragment = called")
        // Uses the same ad-then-navigate steps as the toolbar back button. navigateUp runs right
        // after showInterstitial returns, without waiting for the ad callback.
        registerBackPress {
            DebugLogger.debugLog(this, "onBackPressed ${this::class.java.simpleName} = called")

            // Explicitly request an interstitial ad
            AdHelper.showInterstitial(activity as MainActivity) {
                // The callback is logged under the screen event only for the "on_impression"
                // result, while every result is logged with its value.
                if (it == "on_impression") {
                    AnalyticsHolder.get().logEvent("recent added screen interstitial")
                }
                AnalyticsHolder.get().logEvent("recent back ad $it")
            }
            findNavController()?.navigateUp()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        MainActivity.getPlayerManager().addListener(this)
        setupToolbar(binding!!.toolbar)
        activity?.let { _activity ->
            if (_activity is MainActivity) {
                binding!!.rvRecentlyAddedSongsRv.run {
                    FastScrollerBuilder(this).build()
                    // The property is qualified because, inside run, the bare name adapter refers
                    // to the RecyclerView's own adapter.
                    this@RecentlyAddedFragment.adapter = AllSongsAdapter(
                        _activity,
                        this@RecentlyAddedFragment,
                        this@RecentlyAddedFragment,
                        viewModel,
                        false
                    )
                    layoutManager = LinearLayoutManager(_activity)
                    adapter = this@RecentlyAddedFragment.adapter
                }
            }
        }
        // A null or empty list hides the RecyclerView and shows noMusicGroup. In that case the
        // adapter keeps whatever songs it last received.
        viewModel.recentlyPlayedLiveData.observe(viewLifecycleOwner) {
            if (!it.isNullOrEmpty()) {
                binding!!.rvRecentlyAddedSongsRv.show()
                binding!!.noMusicGroup.hide()
                adapter?.updateSongs(it as MutableList<Song>)
            } else {
                binding!!.rvRecentlyAddedSongsRv.hide()
                binding!!.noMusicGroup.show()
            }
        }
        binding!!.ivBackBtn.setOnClickListener(
            DebouncedClickListener(
                600,
                "favorite frag back btn",
                {
                    // Explicitly request an interstitial ad
                    AdHelper.showInterstitial(activity as MainActivity) {
                        if (it == "on_impression") {
                            AnalyticsHolder.get().logEvent("recent added screen interstitial")
                        }
                        AnalyticsHolder.get().logEvent("recent back ad $it")
                    }
                    findNavController()?.navigateUp()
                }
            ))
    }

    override fun onSongItemClick(position: Int, songsList: List<Song>) {
        activity?.let { _activity ->
            if (_activity is MainActivity) {
                // When PlayerManager reports it is playing, the queue changes at once. Otherwise
                // the change is handed to postAction on the activity's player manager.
                val playerManager = PlayerManager
                if (playerManager.isPlaying()) {
                    changeQueueAndPlay(position, songsList)
                } else
                    MainActivity.getPlayerManager().postAction {
                        changeQueueAndPlay(position, songsList)
                    }
            }
        }
    }

    private fun changeQueueAndPlay(
        position: Int,
        songsList: List<Song>
    ) {
        activity?.let { _activity ->
            if (_activity is MainActivity) {

                // Check if the current song count is a multiple of adInterval
                if (PlayerManager.adCounter % AbTestConfig.adInterval == 0) {

                    AdHelper.lastAdTime = 0
                    AdHelper.showInterstitial(_activity) {
                        if (it == "on_impression") {
                            AnalyticsHolder.get().logEvent("recent added screen interstitial")
                        }
                        AnalyticsHolder.get().logEvent("song ad $it")
                        DebugLogger.debugLog(this, "song_ad_callback $it")
                        // On any result other than "on_impression" the song plays from this
                        // callback. An impression instead resets the counter to 1, so the next ad
                        // comes adInterval taps later.
                        if (it != "on_impression") {
                            PlayerManager.playSongs(position, songsList, true)
                        } else {
                            PlayerManager.adCounter = 1
                        }
                    }
                } else {
                    // Increment the counter
                    PlayerManager.adCounter++

                    // Play the song without an ad
                    PlayerManager.playSongs(position, songsList, true)
                }
            }
        }
    }

    /**
     * Left empty because these playback and loading events need no action on this screen.
     */
    override fun onPlaybackStopped() {
    }

    override fun onServiceConnected() {
    }

    override fun refreshAdapter() {
        // Rebinds every visible row, for example so that row state tied to the current song is
        // redrawn.
        adapter?.notifyDataSetChanged()
    }

    override fun onQueueUpdated() {
    }

    override fun onSongMenuClick(selectedSong: Song) {
        val bundle = Bundle()
        // Passes the song to the songMenuDialog destination under the "extra_songs" key.
        bundle.putParcelable("extra_songs", selectedSong)
        navigate(R.id.songMenuDialog, null, bundle)
    }

    override fun resetLibraryState() {
        viewModel.resetLibrary()
        // Runs after resetLibrary, so the selected-song context is cleared last.
        viewModel.songInCtx = null
    }

    override fun onSongsLoaded() {
    }

    override fun onPlaybackError() {
    }

    override fun onPlctorReady() {
    }

    override fun onPlaybackPaused() {
    }

    override fun onAdLoaded() {
    }

    companion object {
        public const val initialIndex: Int = 0
    }

}
