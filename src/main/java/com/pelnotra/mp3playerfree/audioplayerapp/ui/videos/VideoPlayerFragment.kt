/*
 * Plays a list of videos in one ExoPlayer, with a custom overlay of controls, gesture handling and
 * an audio effect session. onViewCreated reads the list and start index from the arguments and
 * builds the player. It publishes the player and a LoudnessEnhancer in the shared
 * ArtistSongsAdapter holder, prepares the current item, and wires each button, slider and touch
 * surface to small listener objects that get this fragment back. A PlaybackProgressUpdater set up
 * with this fragment as callback ticks on the main looper; onResume re-arms it and registers a
 * back callback, while onPause pauses playback, stops its ticks and drops that callback.
 * onDestroyView closes the effect session and releases whatever player the shared holder holds, so
 * the player built here lives no longer than the view.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.ui.videos

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.media.AudioManager
import android.media.audiofx.AudioEffect
import android.media.audiofx.LoudnessEnhancer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.SeekParameters
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.extractor.DefaultExtractorsFactory
import backpress.BackPressedCallback
import ic.setClickListener as setLoggedClickListener
import com.bumptech.glide.Glide
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.databinding.FragmentVideoPlayerBinding
import com.pelnotra.mp3playerfree.audioplayerapp.helper.FormatHelper
import com.pelnotra.mp3playerfree.audioplayerapp.interfaces.PlayerDoubleTapListener
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Video
import common.FragmentClickListener
import formatters.SpeedLabelFormatter
import androidx.core.view.GestureDetectorCompat
import com.pelnotra.mp3playerfree.audioplayerapp.ui.base.enableEdgeToEdge as applyStatusBarPadding
import listeners.PlaybackListener
import androidx.navigation.fragment.NavHostFragment
import pc.AnalyticsLogger
import playback.ArtistSongsAdapter
import playback.CurrentQueueAdapter
import playback.PlaybackProgressUpdater
import seekbar.SeekListener
import touch.TouchListenerImpl
import videoplayer.ControlsClickListener
import videoplayer.ControlsVisibilityListener
import videoplayer.DoubleTapListener
import videoplayer.HideViewsRunnable
import videoplayer.PlayerClickListener
import videoplayer.PlayerEventsListener
import videoplayer.ScaleListener
import videoplayer.SliderChangeListener
import videoplayer.TouchHandler
import videoplayer.VideoThumbnailTarget

class VideoPlayerFragment : Fragment(), CurrentQueueAdapter, PlaybackListener {

    /**
     * Non-null only between onCreateView and onDestroyView; every binding!! access outside that
     * window throws NullPointerException.
     */
    var binding: FragmentVideoPlayerBinding? = null
    var videoList: ArrayList<Video> = ArrayList()
    /**
     * Index into videoList used by onViewCreated and prepareMediaItem; an empty list or an index
     * past its end makes the first videoList[position] access throw IndexOutOfBoundsException.
     */
    var position = DEFAULT_INDEX
    var player: ExoPlayer? = null
    var playerListener: PlayerEventsListener? = null
    var progressUpdater: PlaybackProgressUpdater? = null
    var aspectRatioIndex = 0
    /**
     * The label and icon arrays are parallel, five entries each, so entry i of one pairs with
     * entry i of the other; keep them the same length and order when adding a mode.
     */
    val aspectRatioLabels = arrayOf("FIT", "FILL", "ZOOM", "FIXED HEIGHT", "FIXED WIDTH")
    val aspectRatioIcons = intArrayOf(
        R.drawable.ic_zoom_stretch,
        R.drawable.ic_baseline_crop_3_2_24,
        R.drawable.ic_crop_white_24dp,
        R.drawable.ic_zoom_inside,
        R.drawable.ic_zoom_original
    )
    var isLocked = false
    var initialOrientation: Int = Configuration.ORIENTATION_PORTRAIT
    var isSeeking = false
    var touchStartX = 0f
    var touchStartY = 0f
    var startBrightness = 0f
    var startVolume = 0f
    var lastSeekTime: Long = 0
    var seekDelta = 0f
    var swipeDelta = 0f
    var startVolumeLevel = 0
    var maxVolume = 0
    var isControlsVisible = true
    var isSwipeEnabled = true
    var isSeekEnabled = true
    var rotationMode: Int = 0
    var isDoubleTapSeeking = false
    var speedStep: Float = 0f
    var seekStartPosition = 0
    var seekOffset = 0
    var isNightMode: Boolean = false
    var isMuted: Boolean = false
    var audioManager: AudioManager? = null
    /**
     * Main-thread handler that posts hideViewsRunnable 3000 ms after a panel button opens its
     * panel.
     */
    val handler = Handler(Looper.getMainLooper())
    /**
     * Assigned in onViewCreated, which runs before onResume reads it in removeCallbacks.
     */
    lateinit var hideViewsRunnable: HideViewsRunnable
    var scaleDetector: ScaleGestureDetector? = null
    var gestureDetector: GestureDetectorCompat? = null
    var isScaling = false
    var isFirstLaunch = true
    val uiHandler = Handler(Looper.getMainLooper())
    val uiRunnable = HideViewsRunnable(this, 0)
    /**
     * Rebuilt on every onResume, so onPause checks isInitialized before disabling and removing it.
     */
    lateinit var backPressedCallback: BackPressedCallback
    var playbackSpeed: Float = 1.0f

    override fun onSpeedChanged(speed: Float) {

    }

    override fun onPositionChanged(currentPosition: Float, max: Float) {

    }

    override fun onPlaybackEnded() {

    }

    /**
     * Returns early when the fragment is hidden or detached, so it never reaches binding!! after
     * the view is gone. Otherwise it mirrors playback onto the seek bar and labels: with
     * currentPosition 65000 and totalDuration 180000, the bar gets max 180000 and progress 65000,
     * and both times go through FormatHelper.formatTime.
     */
    fun updateProgress(currentPosition: Long, totalDuration: Long) {
        if (!isVisible || isDetached) {
            return
        }

        val controls = binding!!.customControlsLayout
        // Max is set before progress because SeekBar clamps progress to the current max; the other
        // order would pin progress to the previous item's shorter length.
        controls.videoSeekbar.max = totalDuration.toInt()
        controls.videoSeekbar.progress = currentPosition.toInt()
        controls.currentVideoPositionTv.text = FormatHelper.formatTime(currentPosition)
        controls.totalVideoPositionTv.text = FormatHelper.formatTime(totalDuration)

    }

    /**
     * Same visibility guard as updateProgress, then collapses all nine control containers at once;
     * it leaves the pending hide post untouched.
     */
    fun hideControls() {
        if (!isVisible || isDetached) return
        binding!!.customControlsLayout.apply {
            playerControlsLayout.visibility = View.GONE
            seekContainer.visibility = View.GONE
            volumeProgressContainer.visibility = View.GONE
            brightnessProgressContainer.visibility = View.GONE
            toolbar.visibility = View.GONE
            toolsScrollView.visibility = View.GONE
            speedContainer.visibility = View.GONE
            brightnessProgressMainContainer.visibility = View.GONE
            volumeProgressMainContainer.visibility = View.GONE
        }
    }

    override fun onPlayerReady() {

    }

    /**
     * In landscape the toolbar padding is cleared; in portrait the status-bar padding is applied
     * again. Any other orientation value leaves the padding as it was.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                binding!!.customControlsLayout.toolbar.setPadding(0, 0, 0, 0)
            }

            Configuration.ORIENTATION_PORTRAIT -> {
                binding!!.customControlsLayout.toolbar.applyStatusBarPadding()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentVideoPlayerBinding.inflate(layoutInflater, container, false)

        return binding!!.root
    }

    /**
     * Teardown runs only when the shared holder has a player, and in this order: the effect
     * session is closed first because it reads player.audioSessionId, then the listener is
     * removed, items cleared, the player released, and the shared reference nulled so later
     * readers see no player.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Stop playback and release the shared player
        if (ArtistSongsAdapter.player != null) {
            toggleAudioEffectSession(false)
            playerListener?.let { ArtistSongsAdapter.player?.removeListener(it) }
            ArtistSongsAdapter.player?.clearMediaItems()
            ArtistSongsAdapter.player?.release()
            ArtistSongsAdapter.player = null
        }

        binding = null
    }

    /**
     * Broadcasts the open or close control-session action with the player's audio session id and
     * this package name; only the open intent adds the movie content type. A SecurityException
     * from sendBroadcast is printed rather than thrown, so a refused broadcast does not end the
     * screen.
     */
    fun toggleAudioEffectSession(open: Boolean) {
        val action = if (open) AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION else AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION
        val intent = Intent(action)
        intent.putExtra(
            AudioEffect.EXTRA_AUDIO_SESSION,
            ArtistSongsAdapter.player?.audioSessionId
        )
        intent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, requireActivity().packageName)
        if (open) intent.putExtra(AudioEffect.EXTRA_CONTENT_TYPE, AudioEffect.CONTENT_TYPE_MOVIE)
        try {
            requireActivity().sendBroadcast(intent)
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
    }

    /**
     * Replaces the current media item with the one at position, prepares it and sets
     * playWhenReady, so playback starts as soon as the item has buffered. A null data path yields
     * a null URI in the item.
     */
    fun prepareMediaItem() {
        val uri = videoList[position].data?.toUri()
        val mediaItem = MediaItem.Builder().setUri(uri).build()
        player?.setMediaItem(mediaItem)
        player?.prepare()
        player?.playWhenReady = true // Start playback
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bundle.getInt returns 0 when the key is absent, so the DEFAULT_INDEX fallback only
        // applies when there are no arguments at all.
        videoList = arguments?.getParcelableArrayList("videoList") ?: ArrayList()
        position = arguments?.getInt("position") ?: DEFAULT_INDEX

        val controls = binding!!.customControlsLayout
        controls.toolbar.applyStatusBarPadding()

        // The thumbnail load and the starting orientation need a live activity, so both are
        // skipped when the fragment has none.
        activity?.let {
            initialOrientation = it.resources.configuration.orientation
            Glide.with(requireActivity())
                .asBitmap()
                .load(videoList[position].data)
                .into(VideoThumbnailTarget(this, it))
        }
        hideViewsRunnable = HideViewsRunnable(this, 1)
        // Gives the updater this fragment as callback and a 250 ms interval both while playing and
        // while paused, which is four refreshes per second.
        progressUpdater =
            PlaybackProgressUpdater(Looper.getMainLooper()).let { updater ->
                updater.callback = this
                updater.isFirstUpdate = true
                updater.playingInterval = 250
                updater.pausedInterval = 250
                updater
            }
        controls.videoSeekbar.setOnSeekBarChangeListener(SeekListener(this, 4))
        binding!!.videoPlayerView.useController
        val dataSourceFactory = DefaultDataSource.Factory(requireActivity())
        val extractorsFactory = DefaultExtractorsFactory()
        val mediaSourceFactory = DefaultMediaSourceFactory(dataSourceFactory, extractorsFactory)
        // Seek increments of 10000 ms set the step the player uses for its seek-back and
        // seek-forward calls, 10 seconds each way.
        player = ExoPlayer.Builder(requireActivity())
            .setSeekForwardIncrementMs(10000L)
            .setSeekBackIncrementMs(10000L)
            .setMediaSourceFactory(mediaSourceFactory)
            .build()
        ArtistSongsAdapter.setSeekParameters(SeekParameters.CLOSEST_SYNC)
        // From here the player is reachable through ArtistSongsAdapter, which later code in this
        // class uses for listeners, pausing and teardown.
        ArtistSongsAdapter.player = player
        // The previous LoudnessEnhancer is released before a new one is bound to this player's
        // audio session; a RuntimeException from the constructor, raised when the effect can't be
        // created, is printed and setup goes on.
        ArtistSongsAdapter.effect?.release()
        try {
            ArtistSongsAdapter.effect = ArtistSongsAdapter.player?.let { LoudnessEnhancer(it.audioSessionId) }
        } catch (e: RuntimeException) {
            e.printStackTrace()
        }
        // Opened only after the player exists, so the broadcast carries a real audio session id.
        toggleAudioEffectSession(true)
        // The view is given the player before prepareMediaItem, so the first decoded frames have a
        // surface to draw on.
        binding!!.videoPlayerView.player = player
        prepareMediaItem()

        binding!!.customControlsLayout.videoTitleTv.text = videoList[position].title


        // Forces sensor portrait before navigating up, matching the back callback set in onResume.
        controls.backArrowBtn.setLoggedClickListener("videoplayer_back_clicked") {
            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            NavHostFragment.findNavController(this).navigateUp()
        }

        controls.playPauseBtn.setOnClickListener(FragmentClickListener(this, 12))

        controls.skipNextBtn.setOnClickListener(ControlsClickListener(this, controls, 0))

        controls.skipPreviousBtn.setOnClickListener(ControlsClickListener(this, controls, 1))

        controls.rewindBtn.setOnClickListener(PlayerClickListener(0))

        controls.forwardBtn.setOnClickListener(PlayerClickListener(1))

        controls.aspectRatioBtn.setOnClickListener(ControlsClickListener(this, controls, 2))

        controls.lockBtn.setOnClickListener(ControlsClickListener(this, controls, 3))
        controls.unLockBtn.setOnClickListener(ControlsClickListener(this, controls, 4))



        // Flips between portrait and landscape from the current configuration; an undefined
        // orientation changes nothing.
        controls.rotateBtn.setLoggedClickListener("videoplayer_rotate_clicked") {
            activity?.let {
                if (it.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    it.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                } else if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    it.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
            }
        }

        // Night state lives in ArtistSongsAdapter.isNight, and each tap inverts it and shows or
        // hides nightModeView to match.
        controls.nightModeBtn.setLoggedClickListener("videoplayer_darkmode_clicked") {
            if (ArtistSongsAdapter.isNight) {
                ArtistSongsAdapter.isNight = false
                binding!!.nightModeView.visibility = View.GONE
            } else {
                ArtistSongsAdapter.isNight = true
                binding!!.nightModeView.visibility = View.VISIBLE
            }
        }

        // State is kept in ArtistSongsAdapter.isMuted. Muting sets STREAM_MUSIC to 0 with no
        // flags, so no system volume UI appears; unmuting restores the level held in
        // ArtistSongsAdapter.savedVolume. audioManager is assigned further down in this method,
        // before any tap can run this handler.
        controls.muteBtn.setLoggedClickListener("videoplayer_mute_clicked") {
            if (ArtistSongsAdapter.isMuted) {
                ArtistSongsAdapter.isMuted = false
                audioManager?.setStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    ArtistSongsAdapter.savedVolume, 0
                )
            } else {
                ArtistSongsAdapter.isMuted = true
                audioManager?.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0)
            }
        }

        // The speed, brightness and volume buttons each show their own panel and hide the other
        // eight. Calling removeCallbacks before postDelayed means repeated taps push the 3 s
        // deadline back instead of stacking several posts.
        controls.speedBtn.setLoggedClickListener("videoplayer_speed_clicked") {
            controls.speedContainer.visibility = View.VISIBLE
            controls.brightnessProgressMainContainer.visibility = View.GONE
            controls.playerControlsLayout.visibility = View.GONE
            controls.seekContainer.visibility = View.GONE
            controls.volumeProgressContainer.visibility = View.GONE
            controls.brightnessProgressContainer.visibility = View.GONE
            controls.toolbar.visibility = View.GONE
            controls.toolsScrollView.visibility = View.GONE
            controls.volumeProgressMainContainer.visibility = View.GONE
            handler.removeCallbacks(hideViewsRunnable)
            handler.postDelayed(hideViewsRunnable, 3000)
        }

        controls.speedSlider.addOnChangeListener(SliderChangeListener(this, 2))
        controls.speedSlider.setLabelFormatter(SpeedLabelFormatter())
        controls.brightnessBtn.setLoggedClickListener("videoplayer_brightness_clicked") {
            controls.brightnessProgressMainContainer.visibility = View.VISIBLE
            controls.playerControlsLayout.visibility = View.GONE
            controls.seekContainer.visibility = View.GONE
            controls.volumeProgressContainer.visibility = View.GONE
            controls.brightnessProgressContainer.visibility = View.GONE
            controls.toolbar.visibility = View.GONE
            controls.toolsScrollView.visibility = View.GONE
            controls.speedContainer.visibility = View.GONE
            controls.volumeProgressMainContainer.visibility = View.GONE
            handler.removeCallbacks(hideViewsRunnable)
            handler.postDelayed(hideViewsRunnable, 3000)
        }

        controls.brightnessMainProgressBar.addOnChangeListener(SliderChangeListener(this, 0))

        controls.volumeBtn.setLoggedClickListener("videoplayer_volume_clicked") {
            // The slider is preset to savedVolume; a Material Slider throws if that value falls
            // outside its valueFrom..valueTo range or off its step.
            controls.volumeMainProgressBar.value = ArtistSongsAdapter.savedVolume.toFloat()
            controls.volumeProgressMainContainer.visibility = View.VISIBLE
            controls.playerControlsLayout.visibility = View.GONE
            controls.seekContainer.visibility = View.GONE
            controls.volumeProgressContainer.visibility = View.GONE
            controls.brightnessProgressContainer.visibility = View.GONE
            controls.toolbar.visibility = View.GONE
            controls.toolsScrollView.visibility = View.GONE
            controls.speedContainer.visibility = View.GONE
            controls.brightnessProgressMainContainer.visibility = View.GONE
            handler.removeCallbacks(hideViewsRunnable)
            handler.postDelayed(hideViewsRunnable, 3000)
        }

        controls.volumeMainProgressBar.addOnChangeListener(SliderChangeListener(this, 1))
        // The instance is kept in playerListener so onDestroyView can remove exactly this listener
        // from the player.
        val listener = PlayerEventsListener(this)
        playerListener = listener
        ArtistSongsAdapter.player?.addListener(listener)
        ArtistSongsAdapter.setSeekParameters(SeekParameters.CLOSEST_SYNC)
        binding!!.videoPlayerView.setControllerVisibilityListener(ControlsVisibilityListener(this))
        scaleDetector = ScaleGestureDetector(requireActivity(), ScaleListener(this))

        val touchHandler = TouchHandler(binding!!.videoPlayerView)
        touchHandler.doubleTapListener = binding!!.doubleTapOverlay
        gestureDetector = GestureDetectorCompat(requireActivity(), touchHandler)
        audioManager = requireActivity().getSystemService(Context.AUDIO_SERVICE) as AudioManager

        // All raw touches on touchView go to one TouchListenerImpl built with this fragment.
        binding!!.touchView.setOnTouchListener(TouchListenerImpl(this, 4))
        binding!!.doubleTapOverlay.overlayCallback = DoubleTapListener(binding!!)
    }

    /**
     * Pauses through the shared holder and removes message 1, so no progress ticks run while
     * paused. The back callback is disabled and removed because onResume registers a fresh one
     * each time.
     */
    override fun onPause() {
        super.onPause()
        ArtistSongsAdapter.pausePlayback()
        progressUpdater?.removeMessages(1)
        if (::backPressedCallback.isInitialized) {
            backPressedCallback.isEnabled = false
            backPressedCallback.remove()
        }

    }

    /**
     * refreshProgress returns the delay for the next tick; removing message 1 before sending keeps
     * at most one tick pending across repeated resumes.
     */
    override fun onResume() {
        super.onResume()

        // Resume the seek update timer
        progressUpdater?.let { updater ->
            val delay = updater.refreshProgress()
            val message = updater.obtainMessage(1)
            updater.removeMessages(1)
            updater.sendMessageDelayed(message, delay)
        }
        handler.removeCallbacks(hideViewsRunnable)

        // Created on each resume and bound to viewLifecycleOwner, so the dispatcher also drops it
        // when the view is destroyed. It logs, forces sensor portrait and navigates up.
        backPressedCallback = BackPressedCallback({
            AnalyticsLogger.logEvent("videoplayer_back_clicked")

            requireActivity().requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            NavHostFragment.findNavController(this).navigateUp()
        }, 1)
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)

    }

}
