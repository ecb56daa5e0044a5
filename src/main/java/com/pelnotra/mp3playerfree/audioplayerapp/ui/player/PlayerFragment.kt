/*
 * Drives the full-screen player panel: it inflates the view binding, wires the transport, shuffle,
 * repeat, favorite, menu and sleep-timer controls to PlayerManager and the music service, and
 * fills a ViewPager2 with pages for the current song queue. The fragment registers itself as a
 * PlaybackListener with the main activity in onViewCreated and unregisters in onDestroyView, and
 * in between it refreshes icons, track text, pager position and the next button as playback
 * callbacks arrive. A ProgressViewUpdateHelper built with this fragment is started in onResume and
 * feeds onUpdateProgressViews, which moves the seek bar and the stop-after countdown. The panel is
 * a BottomSheetBehavior whose peek height comes from screen density and status bar height. Most
 * update methods read binding with !!, so they must only run between onCreateView and
 * onDestroyView.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.ui.player

import android.animation.ObjectAnimator
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.PagerSnapHelper
import com.bumptech.glide.DebugLogger
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.adapters.PlayerPagerAdapter
import com.pelnotra.mp3playerfree.audioplayerapp.app.MyApp
import com.pelnotra.mp3playerfree.audioplayerapp.helper.FormatHelper
import com.pelnotra.mp3playerfree.audioplayerapp.helper.ReloadType
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity
import com.pelnotra.mp3playerfree.audioplayerapp.ui.library.LibraryViewModel
import ic.clicks
import pc.AnalyticsLogger
import pc.PlayerManager
import core.ProgressViewUpdateHelper
import core.ServiceConnectionListener
import databinding.FragmentPlayerBinding
import equalizer.EqualizerSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import layoutobservers.PanelLayoutListener
import listeners.PlaybackListener
import com.pelnotra.mp3playerfree.audioplayerapp.ui.base.BaseFragment
import playerui.BindingRunnable
import playerui.PlayerBottomOptionsFragment
import playerui.PlayerBottomSheetCallback
import playerui.PlayerPageChangeListener
import playerui.SlidingPanelTouchListener
import seekbar.SeekBarChangeHandler
import util.toSongEntity
import im.animateClick
import im.hide
import im.show
import java.util.ArrayList

/**
 * Implements both listener interfaces so the main activity can push playback and
 * service-connection events straight into this view.
 */
class PlayerFragment : BaseFragment(), PlaybackListener,
    ServiceConnectionListener {

    /**
     * Holds a value only between onCreateView and onDestroyView; every binding!! read below relies
     * on being called inside that window.
     */
    var binding: FragmentPlayerBinding? = null

    /**
     * Built in onViewCreated and again in onStart; onResume starts it and onPause removes its
     * queued messages, tying progress updates to the resumed state.
     */
    var progressViewUpdateHelper: ProgressViewUpdateHelper? = null
    /**
     * Milliseconds each seek bar animation takes in onUpdateProgressViews, since ObjectAnimator
     * durations are in milliseconds.
     */
    val progressAnimationDuration: Long = 400
    /**
     * When set to true, the observer in onViewCreated clears the user-active flag in
     * PlayerManager; a false value is ignored.
     */
    val sleepTimerActive = MutableLiveData(false)
    /**
     * When true, onUpdateProgressViews sets the seek bar straight to the new value instead of
     * animating over progressAnimationDuration.
     */
    var skipProgressAnimation = false

    var pendingPage: Int? = null
    /**
     * Created in onViewCreated only when the host is MainActivity; otherwise it stays null and the
     * ?. calls on it do nothing.
     */
    var pagerAdapter: PlayerPagerAdapter? = null

    /**
     * Scoped to the activity, so it is shared with other fragments of the same activity and
     * outlives this fragment's view.
     */
    val libraryViewModel: LibraryViewModel by activityViewModels()

    val recyclerHelper = PagerSnapHelper()

    /**
     * Assigned from the sliding panel in onViewCreated; the menu button reads its state to choose
     * between opening the menu dialog and collapsing the sheet.
     */
    var bottomSheetBehavior: BottomSheetBehavior<*>? = null
    /**
     * Lazy, so one callback instance is created on first use in onViewCreated and reused after
     * that.
     */
    val bottomSheetCallback by lazy { PlayerBottomSheetCallback(this) }

    companion object {
        /**
         * Points to the fragment whose view was created most recently, giving static access to it.
         */
        var instance: PlayerFragment? = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to the container, as a fragment view must be; the binding is
        // then bound to that root.
        val view =inflater.inflate(R.layout.fragment_player, container, false)
        binding = FragmentPlayerBinding.bind(view)
        instance = this

        AnalyticsLogger.logEvent("player frag on create view")
        AnalyticsLogger.logScreen("player fragment")

        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Paired with removePlaybackListener in onDestroyView, so callbacks follow the view's
        // lifecycle.
        AnalyticsLogger.mainActivity().addPlaybackListener(this)

        val currentBinding = binding!!
        // Posted to the toolbar so the runnable runs from the main thread's queue after
        // onViewCreated returns.
        currentBinding.toolbar.post(BindingRunnable(currentBinding, 1))

        val activity = this.activity
        if (activity != null && activity is MainActivity) {
            pagerAdapter = PlayerPagerAdapter(activity)

            with(currentBinding.viewPager2) {
                // Keeps three pages on each side of the current one alive, so neighbouring pages
                // are already built when swiping.
                offscreenPageLimit = 3
                clipToPadding = true
                clipChildren = true
                registerOnPageChangeCallback(PlayerPageChangeListener(this@PlayerFragment))
            }

            // Load current queue into adapter
            pagerAdapter?.setSongs(PlayerManager.songQueue() as ArrayList<Song>)
            // Clearing the adapter before setting it again makes ViewPager2 rebind every page even
            // when the same adapter instance was attached before.
            currentBinding.viewPager2.adapter =null
            currentBinding.viewPager2.adapter =pagerAdapter

            // Sync pager with current index without animation on first load
            val currentItem = currentBinding.viewPager2.currentItem
            // Jumps without smooth scrolling; e.g. current item 0 and queue index 4 goes straight
            // to page 4 without passing pages 1 to 3, and nothing happens when both already match.
            val targetItem = PlayerManager.currentIndex()
            if (currentItem != targetItem) {
                currentBinding.viewPager2.setCurrentItem(targetItem, false)
            }
        }

        if (activity is MainActivity) {
            val controlsBinding = binding!!

            controlsBinding.tvSleepTimerRemainingValue.let { tv ->
                // underline
                tv.paintFlags = tv.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                tv.clicks("player frag timer click") {
                    // Navigate only while the player fragment is the current destination
                    val current = findNavController().currentDestination
                    // Guards against a second navigate call, e.g. a double tap after the dialog is
                    // already open, because the current destination is then no longer
                    // playerFragment.
                    if (current?.id != R.id.playerFragment) return@clicks

                    findNavController().navigate(R.id.sleepTimerDialog)
                }
            }

            controlsBinding.ivShuffleButton.clicks("player frag shuffle btn") {
                // Like most controls here, it first clears the user-active flag in PlayerManager
                // before acting.
                PlayerManager.setUserActive(false)

                // Does nothing while the music service is not connected.
                val music = PlayerManager.musicService ?: return@clicks
                // isPrepared holds the current shuffle state; the branch flips it, and both
                // branches broadcast the same shufflemodechanged action.
                val isPrepared = music.isShuffleModeEnabled()

                if (isPrepared) {
                    music.playbackManager.player?.setShuffleModeOn(false)
                    music.broadcastAction("com.pelnotra.mp3playerfree.audioplayerapp.service.musicservice.shufflemodechanged")
                } else {
                    music.playbackManager.player?.setShuffleModeOn(true)
                    music.broadcastAction("com.pelnotra.mp3playerfree.audioplayerapp.service.musicservice.shufflemodechanged")
                }
            }

            controlsBinding.ivPreviousButton.clicks("player frag previous btn") {
                PlayerManager.setUserActive(false)
                val music = PlayerManager.musicService ?: return@clicks
                // Goes through the service's player engine directly; each step is null-safe, so a
                // missing player or engine makes the tap do nothing.
                music.getPlayer()?.engine()?.seekToPrevious()
            }

            controlsBinding.ivPlayPauseButton.clicks {
                PlayerManager.setUserActive(false)
                if (PlayerManager.isPlaying()) {
                    AnalyticsLogger.logEvent("player_frag_pause_btn")
                    PlayerManager.pause()
                } else {
                    AnalyticsLogger.logEvent("player_frag_resume_btn")
                    PlayerManager.resume()
                }
                // Only animates the button; the icon itself is set by updatePlayPauseIcon.
                controlsBinding.ivPlayPauseButton.animateClick()
            }

            controlsBinding.ivNextButton.clicks("player frag next btn") {
                PlayerManager.setUserActive(false)
                PlayerManager.skipNext()
            }

            controlsBinding.ivRepeatModeButton.clicks("player frag repeat btn") {
                PlayerManager.setUserActive(false)
                PlayerManager.toggleRepeatMode()
            }

            controlsBinding.ivFavButton.clicks("player frag fav btn") {
                // The song is read on the main thread at tap time, so the toggle applies to the
                // tapped song even if the track changes during the IO work.
                val song = PlayerManager.currentSong()
                // Runs the database work on the IO dispatcher inside lifecycleScope, which is
                // cancelled when the fragment is destroyed.
                lifecycleScope.launch(Dispatchers.IO) {
                    try {
                        // Checked once, at the start of the IO work; when the fragment is hidden
                        // the toggle is skipped but the broadcast below is still sent.
                        if (isVisible && !isDetached) {

                            val playlist = libraryViewModel.getFavoritesPlaylist()

                            val songEntity = song.toSongEntity(playlist.playListId)
                            val isFav = libraryViewModel.isFavorite(song.id)
                            // A favorite song is removed from the favorites playlist, any other
                            // song is added to it, and then the playlists are reloaded.
                            if (isFav) {
                                libraryViewModel.removeSong(songEntity)
                            } else {
                                libraryViewModel.addSongs(
                                    listOf(song.toSongEntity(playlist.playListId))
                                )
                            }
                            libraryViewModel.forceReload(ReloadType.Playlists)
                        }
                        // Notify listeners that the favorite state changed
                        val mainActivity = this@PlayerFragment.activity
                        // Sent through the host activity with the favoritestatechanged action.
                        if (mainActivity != null && mainActivity is MainActivity) {
                            val intent =
                                Intent("com.pelnotra.mp3playerfree.audioplayerapp.service.musicservice.favoritestatechanged")
                            mainActivity.sendBroadcast(intent)
                        }
                    } catch (e: Exception) {
                        // Failures of the update are ignored
                    }
                }
            }

            controlsBinding.ivMenuButton.clicks("player frag menu btn") {
                val behavior = bottomSheetBehavior
                // When the sheet is collapsed, the menu opens playerMenuDialog with the current
                // song as the extra_songs parcelable; in any other state the sheet is collapsed
                // and the activity's player sheet becomes draggable again.
                if (behavior != null && behavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
                    val bundle = Bundle()
                    bundle.putParcelable("extra_songs", PlayerManager.currentSong())

                    navigate(R.id.playerMenuDialog, null, bundle)
                } else {
                    behavior?.setState(BottomSheetBehavior.STATE_COLLAPSED)
                    AnalyticsLogger.mainActivity().playerSheetBehavior?.isDraggable = true
                }
            }

        }

        // Captured now so the deferred observer below writes into this view's binding.
        val timerBinding = binding!!
        // The panel is made before the service connects, so the timer is observed once it has.
        AnalyticsLogger.mainActivity().runWhenServiceConnected {
            val music_serivce = PlayerManager.musicService
            // Observed with viewLifecycleOwner, so the observer is dropped with the view; a null
            // value matches neither branch and leaves the label as it is.
            music_serivce?.sleepTimerRunning?.observe(viewLifecycleOwner) { playbackIsActive  ->
                if (playbackIsActive == true) {
                    timerBinding.tvSleepTimerRemainingValue.show()

                } else if(playbackIsActive ==false){
                    timerBinding.tvSleepTimerRemainingValue.hide()
                    // When the timer stops, the label is hidden and the service's playback state
                    // is reset too.
                    PlayerManager.musicService?.resetPlaybackState()
                }
            }
        }

        sleepTimerActive.observe(viewLifecycleOwner) { active ->
            if (active == true) {
                PlayerManager.setUserActive(false)
            }
        }
        binding!!.slidingPanel.viewTreeObserver.addOnGlobalLayoutListener(PanelLayoutListener(this, 5))

        //UI state for Mini-Player
        bottomSheetBehavior = BottomSheetBehavior.from(binding!!.slidingPanel)
        bottomSheetBehavior?.addBottomSheetCallback(bottomSheetCallback)
        // Cannot be swiped to a hidden state, so the mini player stays reachable.
        bottomSheetBehavior?.isHideable = false
        bottomSheetBehavior?.let { behavior ->
            val displayMetrics = resources.displayMetrics
            // Peek height is heightPixels minus (heightPixels minus 105dp plus status bar), which
            // is 105dp minus the status bar; e.g. density 3 and a 72 px status bar give 315 - 72 =
            // 243 px.
            val collapsedOffset = resources.displayMetrics.density * 105f
            val availableHeight = displayMetrics.heightPixels - collapsedOffset
            // The status bar height is looked up by name in the system resources; if it is not
            // found the id is 0 and the height counts as 0.
            val statusBarId = MyApp.appContext!!.resources.getIdentifier(
                "status_bar_height",
                "dimen", "android"
            )
            val statusBarHeight = if (statusBarId > 0) MyApp.appContext!!.resources.getDimensionPixelSize(
                statusBarId
            ) else 0
            behavior.peekHeight = displayMetrics.heightPixels - (availableHeight + statusBarHeight).toInt()
        }

        binding!!.slidingPanel.setOnTouchListener(SlidingPanelTouchListener(this))

        // Add the BottomSheet internal options
        val hostActivity = this.activity
        if (hostActivity != null) {
            if (hostActivity is MainActivity) {
                val fragmentManager = hostActivity.supportFragmentManager
                // Replacing by tag keeps a single options fragment in the container each time the
                // view is created; commitAllowingStateLoss lets the commit run even after the
                // activity has saved its state, at the cost of that state.
                fragmentManager.beginTransaction()
                    .replace(
                        R.id.playerBottomOptionsContainer,
                        PlayerBottomOptionsFragment(),
                        "PlayerBottomOptionsFragment"
                    ).commitAllowingStateLoss()
            }
        }

        // Syncs all controls with the current player state before any playback callback arrives.
        updatePlayPauseIcon()
        updateRepeatIcon()
        updateShuffleIcon()
        updateIsFavorite()
        updateTrackInfo()
        // Recreated again in onStart, each time with this fragment as its target.
        progressViewUpdateHelper = ProgressViewUpdateHelper(this)

        binding!!.sbSongSeekbar
            .setOnSeekBarChangeListener(
                SeekBarChangeHandler(
                    this,
                    2
                )
            )
    }

    override fun onResume() {
        super.onResume()
        DebugLogger.debugLog(this, "onResume PlayerFragment = called")
        // The sleep timer text is bound only when the helper exists and only after the service
        // connects; value!! expects the remaining time never to be null.
        val helper = progressViewUpdateHelper
        if (helper != null) {
            helper.start()
            AnalyticsLogger.mainActivity().runWhenServiceConnected {
                PlayerManager.musicService?.sleepTimerRemaining?.observe(viewLifecycleOwner) { value ->
                    binding!!.tvSleepTimerRemainingValue.text = FormatHelper.formatTime(value!!)
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Counterpart of helper.start() in onResume; drops the helper's queued messages.
        progressViewUpdateHelper?.removeMessages(1)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AnalyticsLogger.mainActivity().removePlaybackListener(this)
        // Cleared so the view is not kept past its lifecycle; no binding!! reader may run after
        // this.
        binding = null
    }

    /**
     * Writes the EqualizerSettings values to preferences and makes both sheets draggable again;
     * band levels are saved only for preset position 0, under keys equalizer_band_pos0 to
     * equalizer_band_pos8, so bandLevels must hold at least nine entries.
     */
    fun saveEqualizerState() {
        prefs().putBoolean("equalizer_enabled", EqualizerSettings.enabled)
        prefs().putBoolean("equalizer_bass_enabled", EqualizerSettings.bassEnabled)
        prefs().putBoolean("equalizer_3d_enabled", EqualizerSettings.surroundEnabled)
        prefs().putInt(EqualizerSettings.presetPos, "equalizer_preset_pos")
        prefs().putInt(EqualizerSettings.reverbPreset.toInt(), "equalizer_reverb_preset")
        prefs().putInt(EqualizerSettings.bassStrength.toInt(), "equalizer_bass_strength")
        // Custom preset: store each band level
        if (EqualizerSettings.presetPos == 0) {
            val bandLevels = EqualizerSettings.bandLevels
            for (i in 0 until 9) {
                prefs().putInt(bandLevels[i], "equalizer_band_pos$i")
            }
        }
        AnalyticsLogger.mainActivity().playerSheetBehavior?.isDraggable = true
        bottomSheetBehavior?.isDraggable = true
    }

    fun updateTrackInfo() {
        // Reads the current song synchronously; requires the view to exist.
        val currentBinding = binding!!
        val song = PlayerManager.currentSong()
        currentBinding.tvSongTitle.setText(song.title)
        currentBinding.tvArtistName.setText(song.artistName)
    }

    fun updateIsFavorite() {
        // Execute DB check on a background thread (suspend function)
        lifecycleScope.launch(Dispatchers.IO) {
            val isFavorite = libraryViewModel.isFavorite(PlayerManager.currentSong().id)
            // Switch back to the MAIN thread to update the UI
            withContext(Dispatchers.Main) {
                if (isFavorite == true) {
                    binding?.ivFavButton?.isSelected = true
                } else {
                    binding?.ivFavButton?.isSelected = false
                }
            }
        }
    }

    fun updatePlayPauseIcon() {
        if (PlayerManager.isPlaying()) {
            binding!!.ivPlayPauseButton.setImageResource(R.drawable.pause_state)
        } else {
            binding!!.ivPlayPauseButton.setImageResource(R.drawable.play_state)
        }
    }

    fun updateRepeatIcon() {
        val mainActivity = activity
        if (mainActivity != null && mainActivity is MainActivity) {
            val repeatButton = binding!!.ivRepeatModeButton
            // Mode 0 shows the off icon, 1 the repeat-one icon, and any other value the repeat-all
            // icon.
            when (PlayerManager.repeatMode()) {
                0 -> repeatButton.setImageResource(
                    R.drawable.repeat_mode_off_icon
                )

                1 -> repeatButton.setImageResource(R.drawable.repeat_one_icon)
                else -> repeatButton.setImageResource(R.drawable.repeat_all_icon)
            }
        }
    }

    fun updateShuffleIcon() {
        val mainActivity = activity
        if (mainActivity != null && mainActivity is MainActivity) {
            val btn=binding!!.ivShuffleButton
            // Shuffle state is shown only through the button's selected state.
            if (PlayerManager.isShuffleOn()) {
                btn.isSelected = true
            } else {
                btn.isSelected = false
            }
        }
    }

    override fun onShuffleChanged() {
        // Events are ignored while the fragment is hidden, detached or being removed; onStart and
        // onServiceConnected run the full sync again later.
        if (isVisible && !isDetached && !isRemoving) {
            updateShuffleIcon()
        }
    }

    override fun onRepeatModeChanged() {
        if (isVisible && !isDetached && !isRemoving) {
            updateRepeatIcon()
            // Without repeat, "next" is disabled on the last song of the queue
            if (PlayerManager.repeatMode() == 0) {
                // E.g. a queue of 5 songs gives last = 4, so next is disabled at index 4 and
                // enabled at index 3; an empty queue gives -1, which no index matches.
                val last = PlayerManager.songQueue().size - 1
                binding!!.ivNextButton.isEnabled = PlayerManager.currentIndex() != last
            } else {
                binding!!.ivNextButton.isEnabled = true
            }
        }
    }

    override fun onFadeDurationChanged() {
        // The stored fade duration is in milliseconds and converted to seconds, so the default 500
        // gives 0.5; only a positive value refreshes the play/pause icon, and without the
        // visibility guard the other callbacks use.
        val audio_fade_duration =
            prefs().sharedPreferences.getFloat("audio_fade_duration", 500f) / 1000
        if (audio_fade_duration > 0) {
            if (PlayerManager.isPlaying()) {
                binding!!.ivPlayPauseButton.setImageResource(R.drawable.pause_state)
            }else {
                binding!!.ivPlayPauseButton.setImageResource(R.drawable.play_state)
            }
        }
    }

    override fun onPlaybackStateUpdated() {
        if (isVisible && !isDetached && !isRemoving) {
            updatePlayPauseIcon()
        }
    }

    // Refreshes track info and pager position for the current song
    override fun onQueueChangedNotify() {
        val mainActivity = activity
        if (mainActivity != null && mainActivity is MainActivity) {
            updateTrackInfo()
            updateIsFavorite()

            // Sync pager with current index if different
            val pager = binding!!.viewPager2
            val target = PlayerManager.currentIndex()
            if (pager.currentItem != target) {
                // Scrolls smoothly here, unlike the instant jump on first load.
                pager.setCurrentItem(target, true)
            }

            // Recompute button enabled state based on repeat mode and queue
            val repeat = PlayerManager.repeatMode()
            if (repeat == 0) {
                val last = PlayerManager.songQueue().size - 1
                val isAtLast = PlayerManager.currentIndex() == last
                binding!!.ivNextButton.isEnabled = !isAtLast
            } else {
                binding!!.ivNextButton.isEnabled = true
            }

        }
    }

    override fun onQueueChanged() {
        val currentBinding = binding!!
        val mainActivity = activity
        if (mainActivity != null && mainActivity is MainActivity) {
            // The adapter gets the new queue, and 200 ms after its completion callback the
            // BindingRunnable runs with the binding captured at call time; detaching and
            // reattaching the adapter then rebuilds every page.
            pagerAdapter?.updateSongs(PlayerManager.songQueue() as ArrayList<Song>) {
                Handler(Looper.getMainLooper()).postDelayed(BindingRunnable(currentBinding, 0), 200L)
            }
            currentBinding.viewPager2.adapter = null
            currentBinding.viewPager2.adapter = pagerAdapter
        }
    }

    override fun onUpdateProgressViews(progress: Long, total: Long) {
        DebugLogger.debugLog(this, "onUpdateProgressViews = $progress")
        if (isVisible && !isDetached) {
            val seekBar = binding!!.sbSongSeekbar
            // Max is set on every tick, so a track change updates the seek bar's range.
            seekBar.max = total.toInt()
            if (skipProgressAnimation) {
                seekBar.progress = progress.toInt()
            } else {
                val animation =
                    ObjectAnimator.ofInt(seekBar, "progress", progress.toInt())
                animation.duration = progressAnimationDuration
                animation.interpolator = LinearInterpolator()
                animation.start()
            }
            binding!!.tvSongCurrentDuration.text = FormatHelper.formatTime(progress)
            binding!!.tvSongTotalDuration.text = FormatHelper.formatTime(total)

            val musicService = PlayerManager.musicService
            // stopAfterTrack selects a countdown to the end of the current song, else
            // stopAfterQueue selects one to the end of the queue; with neither, the label keeps
            // the sleep timer text set by the observer in onResume.
            val isSeeking = musicService?.stopAfterTrack ?: false
            val timeValue = binding!!.tvSleepTimerRemainingValue

            if (isSeeking) {
                // Time left in the current song
                val totalDuration = if (musicService != null) {
                    musicService.playbackManager.player?.duration() ?: 0L
                } else {
                    -1L
                }
                val currentPosition = PlayerManager.musicService?.getCurrentPosition() ?: -1L
                // E.g. duration 180000 and position 45000 leave 135000 ms, which formatTime
                // renders.
                val remaining = totalDuration - currentPosition
                timeValue.text = FormatHelper.formatTime(remaining)

            } else if (musicService != null && musicService.stopAfterQueue) {
                // Time left in the current song plus the rest of the queue
                val currentIndex = PlayerManager.currentIndex()
                val service = PlayerManager.musicService

                var totalRemaining = -1L
                if (service != null) {
                    var bufferSum = 0L
                    // Adds the durations of the songs after the current index; e.g. index 1 in a
                    // queue of 4 whose later songs last 200000 and 150000 ms, with duration 180000
                    // and position 60000, gives 180000 - 60000 + 350000 = 470000.
                    for (i in (currentIndex + 1) until service.songQueue.size) {
                        val song = service.songQueue[i]
                        bufferSum += song.duration
                    }
                    val currentDuration = service.playbackManager.player?.duration() ?: 0L
                    totalRemaining = currentDuration - service.getCurrentPosition() + bufferSum
                }
                timeValue.text = FormatHelper.formatTime(totalRemaining)
            }
        }
    }

    override fun onSeekCompleted() {
    }

    override fun onFavoriteChanged() {
        updateIsFavorite()
    }

    override fun onServiceConnected() {
        // Runs the same full sync as onViewCreated once the service is connected.
        if (isVisible && !isDetached && !isRemoving) {
            updatePlayPauseIcon()
            updateRepeatIcon()
            updateShuffleIcon()
            updateIsFavorite()
            updateTrackInfo()
        }
    }

    override fun onStart() {
        super.onStart()
        // Repeats the full sync and replaces the progress helper and seek bar listener set up in
        // onViewCreated with new instances.
        if (isVisible && !isDetached && !isRemoving) {
            updatePlayPauseIcon()
            updateRepeatIcon()
            updateShuffleIcon()
            updateIsFavorite()
            updateTrackInfo()
            progressViewUpdateHelper = ProgressViewUpdateHelper(this)
            binding!!.sbSongSeekbar
                .setOnSeekBarChangeListener(
                    SeekBarChangeHandler(
                        this,
                        2
                    )
                )
        }
    }

}
