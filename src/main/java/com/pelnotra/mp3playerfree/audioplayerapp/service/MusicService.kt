/*
 * Runs a media browser service that holds the song queue, drives playback through PlaybackManager
 * and its player, and mirrors the player's state to a MediaSessionCompat, an ongoing notification
 * and broadcasts. onCreate builds the playback manager, session, notification channel, system
 * receivers and volume observer; onStartCommand dispatches intent actions and, when a videoId
 * extra arrives, builds and shows a floating video overlay window. Player callbacks and user
 * actions end in broadcastPlayerState, which updates the session and notification through
 * broadcastAction before sending a plain broadcast and a sticky one. songQueue, originalQueue and
 * currentIndex are shared by queue editing, metadata and notification code, while
 * floatingViewCreated, floatingViewShown and currentPlayerType track the overlay. playbackManager
 * is lateinit, so onCreate must run before any playback method is called.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.ContentUris
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.provider.Settings
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.SeekBar

import android.content.pm.ServiceInfo
import android.support.v4.media.MediaBrowserCompat
import androidx.lifecycle.MutableLiveData
import androidx.media.MediaBrowserServiceCompat
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata

import ic.DebouncedClickListener

import com.bumptech.glide.DebugLogger
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.app.MyApp
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song
import com.pelnotra.mp3playerfree.audioplayerapp.receiver.ScreenLockReceiver
import com.pelnotra.mp3playerfree.audioplayerapp.repository.RoomRepository
import com.pelnotra.mp3playerfree.audioplayerapp.room.db.MusicDatabase
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

import gestures.OverlayTouchListener

import java.util.Collections

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import notification.PlayingNotification

import media.MediaPlayerCore

import observing.VolumeWatcher

import playback.MediaButtonIntentReceiver
import playback.MusicBinder
import playback.PlayResultTask
import playback.SeekBarListener
import playback.SessionCallback
import playback.YouTubeEventListener

import player.AudioPlayback
import player.PlaybackCallbacks

import xc.SharedPrefUtils

import receivers.SystemEventReceiver

import pc.PlayerManager

import tracking.AppTaskTracker

import im.hide
import im.show

import volume.VolumeChangeListener
import volume.VolumeContentObserver

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions

/**
 * Implements PlaybackCallbacks so the player reports track, metadata and play-state changes here,
 * and VolumeChangeListener so the volume observer registered in onCreate can report back.
 */
class MusicService : MediaBrowserServiceCompat(), PlaybackCallbacks, VolumeChangeListener {
    /**
     * Every client gets the same root id, logTag, with no extras; no check is made on the calling
     * package or uid.
     */
    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?) = BrowserRoot(logTag, null)

    /**
     * Every parent id gets an empty list, so browser clients see no browsable items and act
     * through the media session instead.
     */
    override fun onLoadChildren(parentId: String, result: Result<List<MediaBrowserCompat.MediaItem>>) {
        result.sendResult(emptyList())
    }

    val logTag = "MUSIC_SERVICE"
    /**
     * Returned from onBind for any intent whose action is not the media browser interface, which
     * covers the app's own binds.
     */
    val binder = MusicBinder(this)

    /**
     * songQueue is the order playback follows; originalQueue keeps the list as openQueue received
     * it, and removeSong deletes from both.
     */
    var songQueue = arrayListOf<Song>()
    var originalQueue = arrayListOf<Song>()
    /**
     * -1 means no current song; getCurrentSong then returns Song.EMPTY instead of throwing.
     */
    override var currentIndex = -1

    /**
     * Sleep timer state for observers; resetPlaybackState sets it back to 0 and false through
     * setValue, so that reset has to run on the main thread.
     */
    val sleepTimerRemaining = MutableLiveData(0L)
    val sleepTimerRunning = MutableLiveData(false)
    private val serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    val bluetoothConnectedFilter = IntentFilter(android.bluetooth.BluetoothDevice.ACTION_ACL_CONNECTED)
    val headsetPlugFilter = IntentFilter(Intent.ACTION_HEADSET_PLUG)

    var mediaSessionHelper2: MediaSessionCompat? = null
    var notificationManager: NotificationManager? = null
    var notificationBuilder: PlayingNotification? = null
    /**
     * JvmName gives the setter the name setIsForeground for Java callers. The flag mirrors
     * startForeground/stopForeground, and updateNotification, quitService and the queuechanged
     * branch keep it in step.
     */
    @set:JvmName("setIsForeground")
    var isForeground = false

    /**
     * Stop modes read by onTrackWentToNext and onTrackEnded and cleared by resetPlaybackState.
     */
    var stopAfterTrack = false
    var stopAfterQueue = false
    lateinit var screenOnReceiver: SystemEventReceiver
    lateinit var bluetoothReceiver: SystemEventReceiver
    lateinit var headsetReceiver: SystemEventReceiver
    /**
     * Fraction of screen width used as the overlay width; a 1080 px wide screen gives (1080 *
     * 0.4).toInt() = 432 px.
     */
    val pendingFlagSeekRatio = 0.4
    var overlayLayoutParams: WindowManager.LayoutParams? = null
    var overlayWidth = 0
    var overlayHeight = 0
    var displayMetrics: DisplayMetrics? = null
    var floatingView: View? = null
    var windowManager: WindowManager? = null
    var overlayView: View? = null
    var screenLockReceiver: ScreenLockReceiver? = null

    /** What the screen going off asks of the service (ScreenLockReceiver). */
    val listener = MediaPlayerCore(this)
    var playPauseButton: ImageView? = null

    /**
     * floatingViewCreated turns true once the overlay is inflated and wired, so later video
     * intents reuse the same views; floatingViewShown says whether the view is currently added to
     * the window manager.
     */
    var floatingViewCreated = false
    /**
     * Set to "youtube_player" or "song_player" in this class; hideFloatingView puts it back to
     * "song_player".
     */
    var currentPlayerType: String? = null
    var floatingSeekBar: SeekBar? = null
    var floatingViewShown = false
    var closeButton: ImageView? = null
    var fullScreenButton: ImageView? = null
    var youTubePlayerView: YouTubePlayerView? = null
    var youTubeVideoId: String? = null
    /**
     * These flags prevent a second register, and they ensure onDestroy only unregisters receivers
     * that were registered, since unregisterReceiver throws for an unknown receiver.
     */
    var bluetoothReceiverRegistered = false
    var headsetReceiverRegistered = false
    var mediaController: YouTubePlayer? = null
    lateinit var playbackManager: PlaybackManager
    /**
     * The floating play/pause button pauses the video when this is true and starts it otherwise;
     * it is set outside this class.
     */
    var isYouTubeReady = false
    var pendingTimeE = 0L
    var pendingTimeF = 0L
    var pendingFlagD = false
    var pendingFlagE = false
    var pendingCountF = 0
    var pendingCountG = 0
    var lastSeekPosition = 0L
    var pendingFlagX = false
    var pendingFlagY = false
    var sleepTimer: CountDownTimer? = null
    private var volumeObserver: VolumeContentObserver? = null
    var overlayAlphaStart = 0f
    var overlayAlphaEnd = 0f
    /**
     * Fraction of screen height used as the overlay height; a 2400 px tall screen gives (2400 *
     * 0.1).toInt() = 240 px.
     */
    val heightRatio = 0.1

    /**
     * Does nothing while the overlay is shown. Otherwise it first detaches any earlier attachment,
     * so addView does not fail with a view that is already added; removeView throws if the view is
     * not attached, and the empty catch absorbs that.
     */
    fun showFloatingView() {
        if (!floatingViewShown) {
            try {
                floatingView?.let { windowManager?.removeView(it) }
            } catch (_: Exception) {}

            // TYPE_APPLICATION_OVERLAY is required from API 26, and older versions use TYPE_PHONE.
            // FLAG_NOT_FOCUSABLE leaves key input to whatever is underneath the window.
            val params = WindowManager.LayoutParams(
                overlayWidth,
                overlayHeight,
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                else
                    WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
            )

            overlayLayoutParams = params
            windowManager?.addView(floatingView, params)
            floatingViewShown = true
        }
    }


    /**
     * getOrElse returns Song.EMPTY for -1 or for any index past the end, for example after the
     * queue shrinks, so callers get a placeholder rather than an exception.
     */
    fun getCurrentSong(): Song {
        return songQueue.getOrElse(currentIndex) { Song.EMPTY }
    }

    /**
     * Null once releasePlayer has cleared playbackManager.player.
     */
    fun getPlayer(): AudioPlayback? {
        return playbackManager.player
    }

    /**
     * Reads shuffle from the underlying engine; it is false when no engine exists.
     */
    fun isShuffleModeEnabled(): Boolean {
        val enginePlayer = playbackManager.enginePlayer()
        return if (enginePlayer != null) {
            enginePlayer.shuffleModeEnabled
        } else {
            false
        }
    }

    /**
     * The pause callback reports whether a fade is in progress. While fading, only a
     * fadeplaystatechanged broadcast goes out. In the non-fading branch, playstatechanged is
     * broadcast and then callBack runs, so callers act after the play state has been published.
     */
    fun pausePlayback(force: Boolean = false, callBack: () -> Unit = {}) {
        DebugLogger.debugLog(this, "finalCheck = pause")
        playbackManager.pause(force) { isFading ->
            if (isFading) {
                broadcastPlayerState("com.pelnotra.mp3playerfree.audioplayerapp.service.musicservice.fadeplaystatechanged")
            } else {
                broadcastPlayerState("com.pelnotra.mp3playerfree.audioplayerapp.service.musicservice.playstatechanged")
                callBack.invoke()
            }
        }
    }

    /**
     * Binds that use the media browser interface action get the framework's browser binder, and
     * the !! expects super to return one for that action. Every other bind gets MusicBinder.
     */
    override fun onBind(intent: Intent?): IBinder {
        if (android.service.media.MediaBrowserService.SERVICE_INTERFACE == intent?.action) {
            return super.onBind(intent)!!
        }
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        // Must come first: playbackManager is lateinit, and getPlayer, isPlaying and every
        // callback below read it.
        playbackManager = PlaybackManager(this)
        playbackManager.player?.setCallbacks(this@MusicService)
        // A PlayerStateListener is attached only when an engine player exists.
        playbackManager.enginePlayer()?.let { player ->
            val listener = PlayerStateListener(this, player)
            player.addListener(listener)
        }
        // Media button intents are routed explicitly to MediaButtonIntentReceiver. FLAG_IMMUTABLE
        // is needed because API 31 and later reject PendingIntents without a mutability flag.
        val componentName = ComponentName(applicationContext, MediaButtonIntentReceiver::class.java)
        val intent = Intent(Intent.ACTION_MEDIA_BUTTON).apply {
            component = componentName
        }
        val mbrIntent = PendingIntent.getBroadcast(applicationContext, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        with(MediaSessionCompat(this, logTag, componentName, mbrIntent)) {
            mediaSessionHelper2 = this
            val sessionCallback = SessionCallback(applicationContext, this@MusicService)
            setCallback(sessionCallback, null)
            // The session must be active to receive media buttons and to be seen by controllers.
            isActive = true
            setMediaButtonReceiver(mbrIntent)
        }
        notificationManager = getSystemService(NotificationManager::class.java)
        // On API 26 and later, the channel is created only if no channel with that id exists yet;
        // IMPORTANCE_LOW keeps it silent. PlayingNotification is built only when the session
        // exists, otherwise notificationBuilder stays null and updateNotification does nothing.
        notificationBuilder = mediaSessionHelper2?.let { session ->
            val manager = notificationManager!!
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && manager.getNotificationChannel(PLAYING_NOTIFICATION_CHANNEL_ID) == null
            ) {
                val name = getString(R.string.playing_notification_name)
                val channel = NotificationChannel(PLAYING_NOTIFICATION_CHANNEL_ID, name, NotificationManager.IMPORTANCE_LOW).apply {
                    description = getString(R.string.playing_notification_description)
                    setShowBadge(false)
                    lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                    enableLights(false)
                }
                manager.createNotificationChannel(channel)
            }
            PlayingNotification(this, session.sessionToken)
        }

        // Each SystemEventReceiver instance is paired with one filter here: 2 with screen on, 0
        // with Bluetooth ACL connected and 1 with headset plug.
        screenOnReceiver = SystemEventReceiver(2)
        registerReceiver(screenOnReceiver, android.content.IntentFilter(android.content.Intent.ACTION_SCREEN_ON))

        screenLockReceiver = ScreenLockReceiver()
        registerReceiver(screenLockReceiver, android.content.IntentFilter(android.content.Intent.ACTION_SCREEN_OFF))
        bluetoothReceiver = SystemEventReceiver(0)
        if (!bluetoothReceiverRegistered) {
            registerReceiver(bluetoothReceiver, bluetoothConnectedFilter)
            bluetoothReceiverRegistered = true
        }
        headsetReceiver = SystemEventReceiver(1)
        // The headset receiver is registered only if toggle_headset is on at creation time;
        // changing the preference later does not register it here.
        if (!headsetReceiverRegistered) {
            val app = MyApp.instance!!
            if (SharedPrefUtils.getInstance(app).prefs.getBoolean("toggle_headset", false)) {
                registerReceiver(headsetReceiver, headsetPlugFilter)
                headsetReceiverRegistered = true
            }
        }
        // The observer watches Settings.System and its descendants on the main looper and is given
        // this service as its listener. It is stored in volumeObserver so onDestroy can unregister
        // it.
        val volumeWatcher = VolumeWatcher(this)
        val handler = Handler(Looper.getMainLooper())
        volumeWatcher.observer = VolumeContentObserver(handler, volumeWatcher.audioManager, this)
        volumeObserver = volumeWatcher.observer as VolumeContentObserver
        volumeWatcher.context.contentResolver.registerContentObserver(
            Settings.System.CONTENT_URI,
            true,
            volumeWatcher.observer as VolumeContentObserver
        )
        // Player setup runs after the callbacks, session and notification builder exist.
        getPlayer()?.setUp()
        windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
    }

    override fun onDestroy() {
        // releasePlayer also releases the media session, so teardown of the player and session
        // happens before the receivers are removed.
        releasePlayer()
        volumeObserver?.let { contentResolver.unregisterContentObserver(it) }
        volumeObserver = null
        // All unregistering and overlay cleanup share one try: an exception ends the block
        // silently, and super.onDestroy still runs.
        try {
            unregisterReceiver(screenOnReceiver)
            unregisterReceiver(screenLockReceiver)
            if (headsetReceiverRegistered) {
                unregisterReceiver(headsetReceiver)
                headsetReceiverRegistered = false
            }

            if (bluetoothReceiverRegistered) {
                unregisterReceiver(bluetoothReceiver)
                bluetoothReceiverRegistered = false
            }
            youTubePlayerView?.release()
            // removeView throws if the overlay is not attached, for example after the close button
            // removed it; the catch absorbs that.
            floatingView?.also { windowManager?.removeView(it) }
        }catch (e1: Exception){}
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Any start intent without a videoId extra clears youTubeVideoId.
        youTubeVideoId = intent?.getStringExtra("videoId")
        youTubeVideoId?.let {
            currentPlayerType = "youtube_player"
            mediaController?.loadVideo(it, 0f) // a later id goes to the player that is ready
            // Only the first video request inflates the overlay, sizes it from the display metrics
            // and wires the player and buttons; later requests only reload the video and show the
            // window.
            if (!floatingViewCreated) {
                floatingViewCreated = true
                floatingView = LayoutInflater.from(applicationContext).inflate(
                    R.layout.floating_youtube_view,
                    null
                )
                overlayView = floatingView?.findViewById(R.id.overlay)

                youTubePlayerView = floatingView?.findViewById(R.id.youTubePlayerView)
                playPauseButton = floatingView?.findViewById(R.id.playPauseBtnFloating)
                floatingSeekBar = floatingView?.findViewById(R.id.playerSeekbarFloating)
                closeButton = floatingView?.findViewById(R.id.crossBtnFloating)
                fullScreenButton = floatingView?.findViewById(R.id.fullScreenBtnFloating)

                displayMetrics = resources.displayMetrics
                // Falls back to 0 if the metrics are null, which gives a zero-sized window.
                overlayHeight = displayMetrics?.let { metrics -> (metrics.heightPixels * heightRatio).toInt() } ?: 0
                overlayWidth = displayMetrics?.let { metrics -> (metrics.widthPixels * pendingFlagSeekRatio).toInt() } ?: 0

                overlayView?.setOnTouchListener(OverlayTouchListener(this@MusicService, 2))
                // Automatic initialization is off, so the view uses the explicit initialize call;
                // controls(0) hides the player's own on-screen controls.
                youTubePlayerView?.enableAutomaticInitialization = false
                val youTubeListener = YouTubeEventListener(this@MusicService, 1)
                val optionsBuilder = IFramePlayerOptions.Builder()
                optionsBuilder.controls(0)
                val playerOptions = optionsBuilder.build()
                youTubePlayerView?.initialize(youTubeListener, playerOptions)

                // Each button ignores repeat taps within 600 ms, so a double tap does not toggle
                // twice.
                playPauseButton?.setOnClickListener(DebouncedClickListener(600L, null) {
                    if (isYouTubeReady) {
                        PlayerManager.pauseYouTube()
                    } else {
                        PlayerManager.playYouTube()
                    }
                    currentPlayerType = "youtube_player"
                    broadcastPlayerState("com.pelnotra.mp3playerfree.audioplayerapp.service.musicservice.queuechanged")
                })
                // Closing removes the window and pauses the video but leaves floatingViewCreated
                // true, so the next videoId intent shows the same views again.
                closeButton?.setOnClickListener(DebouncedClickListener(600L, null) {
                    floatingViewShown = false
                    floatingView?.also { view ->
                        windowManager?.removeView(view)
                        PlayerManager.pauseYouTube()
                    }
                })
                fullScreenButton?.setOnClickListener(DebouncedClickListener(600L, null) {
                    with(applicationContext) {
                        // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a
                        // non-activity context such as this service.
                        startActivity(Intent(this, MainActivity::class.java).apply {
                            this.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        })
                    }
                    currentPlayerType = "youtube_player"
                    broadcastPlayerState("com.pelnotra.mp3playerfree.audioplayerapp.service.musicservice.queuechanged")
                })
                floatingSeekBar?.setOnSeekBarChangeListener(SeekBarListener(this@MusicService, 1))
            }
            showFloatingView()
            // The overlay controls are hidden two seconds after the window is shown.
            Handler(Looper.getMainLooper()).postDelayed({ setControlsVisible(false) }, 2000)
        }
        DebugLogger.debugLog(this, "finalCheck = ${songQueue.size}")
        // Every handled action first calls hideFloatingView, which also sets currentPlayerType to
        // "song_player", so transport commands move control back to song playback.
        when (intent?.action) {
            "com.pelnotra.mp3playerfree.audioplayerapp.service.musicservice.togglepause" -> {
                // Toggles based on the song player's state: a playing song is paused, and anything
                // else is played.
                if (isPlaying()) {
                    hideFloatingView()
                    pausePlayback()
                } else {
                    hideFloatingView()
                    play()
                }
                return START_NOT_STICKY
            }
            "com.pelnotra.mp3playerfree.audioplayerapp.service.musicservice.play" -> {
                hideFloatingView()
                currentPlayerType = "song_player"
                play()
                return START_NOT_STICKY
            }
            "com.pelnotra.mp3playerfree.audioplayerapp.service.musicservice.actionpause" -> {
                hideFloatingView()
                pausePlayback()
                return START_NOT_STICKY
            }
            "com.pelnotra.mp3playerfree.audioplayerapp.service.musicservice.actionstop" -> {
                hideFloatingView()
                quitService()
            }
            "com.pelnotra.mp3playerfree.audioplayerapp.service.musicservice.skip" -> {
                hideFloatingView()
                skip()
                return START_NOT_STICKY
            }

            "com.pelnotra.mp3playerfree.audioplayerapp.service.musicservice.rewind" -> {
                hideFloatingView()
                getPlayer()?.engine()?.seekBack()
                return START_NOT_STICKY
            }
            "com.pelnotra.mp3playerfree.audioplayerapp.service.musicservice.quitservice" -> {
                hideFloatingView()
                quitService()
            }
            //Unhandled Actions, ignore to do nothing
        }
        // With START_NOT_STICKY, the system does not recreate the service after its process is
        // killed.
        return START_NOT_STICKY
    }

    /**
     * Only notifies the task tracker; the service is not stopped here.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        AppTaskTracker.onAppTaskRemoved()
    }

    /**
     * Moves the engine to the next item, then syncs the player's queue index when it differs from
     * the engine's index and clears the remembered seek position. If the player exists but has no
     * engine, queueIndex() differs from null, so the index becomes -1.
     */
    fun skip() {
        getPlayer()?.engine()?.seekToNext()
        if (getPlayer()?.queueIndex() != getPlayer()?.engine()?.currentMediaItemIndex) {
            getPlayer()?.setQueueIndex(getPlayer()?.engine()?.currentMediaItemIndex ?: -1)
            PlayerManager.musicService?.lastSeekPosition = 0L
        }
    }

    /**
     * The order is pause, leave the foreground state with its notification removed, cancel the
     * notification with id 111111, then stop the service.
     */
    fun quitService() {
        DebugLogger.debugLog(this, "Service Lifecycle = Music Service quit called!")
        pausePlayback()
        stopForeground(true)
        isForeground = false
        notificationManager?.cancel(111111)
        stopSelf()
    }

    // Keeps the current index on the same song after a queue entry is removed
    fun adjustIndexAfterRemoval(removedIndex: Int) {
        // Example: the current song is at 3 and index 1 is removed, so currentIndex becomes 2; a
        // removal after the current index leaves it unchanged.
        if (removedIndex < currentIndex) {
            currentIndex--
        } else if (removedIndex == currentIndex) {
            songQueue.size
        }
    }

    /**
     * Locks on the service instance, the same monitor as openQueue's synchronized block. The
     * result is handed to PlayResultTask 400 ms later on the main thread.
     */
    @Synchronized
    fun play() {
        DebugLogger.debugLog(this, "finalCheck = play")
        playbackManager.play { success ->
            Handler(Looper.getMainLooper()).postDelayed(PlayResultTask(this, success), 400)
        }
    }

    fun isPlaying(): Boolean {
        return playbackManager.player?.isPlaying() == true
    }

    // Release the media player resources
    fun releasePlayer() {
        // Afterwards getPlayer returns null, isPlaying is false and getCurrentPosition returns 0.
        playbackManager.player?.release()
        playbackManager.player = null
        playbackManager.onPlaybackStopped()
        mediaSessionHelper2?.release()
    }

    /**
     * Removes the first equal occurrence from each queue. The engine removal uses the songQueue
     * index, so it relies on the engine's items matching songQueue's order; if that removal
     * throws, the whole player is released.
     */
    fun removeSong(song: Song) {
        val indexToRemoved = songQueue.indexOf(song)
        if (indexToRemoved != -1) {
            songQueue.removeAt(indexToRemoved)
            adjustIndexAfterRemoval(indexToRemoved)
        }
        val originalIndex = originalQueue.indexOf(song)
        if (originalIndex != -1) {
            originalQueue.removeAt(originalIndex)
        }

        val engine = getPlayer()?.engine()
        if (engine != null && engine.currentTimeline.windowCount > 0 && indexToRemoved != -1) {
            try {
                getPlayer()?.engine()?.removeMediaItems(indexToRemoved, indexToRemoved + 1)
            } catch (e: Exception) {
                releasePlayer()
            }
        }
    }

    /**
     * Shows or hides all four overlay controls together.
     */
    fun setControlsVisible(visible: Boolean) {
        if (visible) {
            playPauseButton?.show()
            floatingSeekBar?.show()
            closeButton?.show()
            fullScreenButton?.show()
        } else {
            playPauseButton?.hide()
            floatingSeekBar?.hide()
            closeButton?.hide()
            fullScreenButton?.hide()
        }
    }

    /**
     * Does nothing without a builder or a current song. Below API 31, a paused service leaves
     * foreground but keeps the notification (stopForeground(false)). When playing and not in
     * foreground, it starts foreground, with the media playback type on API 29 and later;
     * otherwise it reposts. Example: on API 30, paused and in foreground, it calls
     * stopForeground(false), sets isForeground to false, then notifies.
     */
    fun updateNotification() {
        if (notificationBuilder != null && getCurrentSong().id != -1L) {
            if (isForeground && !isPlaying() && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.S) {
                stopForeground(false)
                isForeground = false
            }
            if (!isForeground && isPlaying()) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    startForeground(111111, notificationBuilder!!.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK)
                } else {
                    startForeground(111111, notificationBuilder?.build())
                }
                isForeground = true
            } else {
                notificationManager?.notify(111111, notificationBuilder!!.build())
            }
        }
    }

    /**
     * Cancels the sleep timer, then zeroes its observed state and the stop-after flags.
     */
    fun resetPlaybackState() {
        sleepTimer?.cancel()
        // The player screen resets again when it sees the timer stop, so a stopped timer is not set twice.
        if (sleepTimerRunning.value != false) sleepTimerRunning.value = false
        sleepTimerRemaining.value = 0L
        stopAfterTrack = false
        stopAfterQueue = false
    }

    /**
     * With no current song, the session metadata is cleared and onMetadataSet is not called. The
     * track number is 1-based, so index 0 is reported as 1.
     */
    fun updateMediaSessionMetadata(onMetadataSet: () -> Unit) {
        val song = getCurrentSong()
        if (song.id == -1L) {
            mediaSessionHelper2?.setMetadata(null)
            return
        }

        val metadataBuilder = MediaMetadataCompat.Builder()
        with(metadataBuilder) {
            putText(MediaMetadataCompat.METADATA_KEY_ARTIST, song.artistName)
            putText(MediaMetadataCompat.METADATA_KEY_ALBUM_ARTIST, song.albumArtist)
            putText(MediaMetadataCompat.METADATA_KEY_ALBUM, song.albumName)
            putText(MediaMetadataCompat.METADATA_KEY_TITLE, song.title)
            putLong(MediaMetadataCompat.METADATA_KEY_DURATION, song.duration.toLong())
            putLong(MediaMetadataCompat.METADATA_KEY_TRACK_NUMBER, (currentIndex + 1).toLong())
            putLong(MediaMetadataCompat.METADATA_KEY_YEAR, song.year.toLong())
        }
        // Album art is read synchronously on the calling thread from the MediaStore album art URI:
        // through getBitmap before API 28 and through ImageDecoder from API 28. Any failure leaves
        // albumArt null, and putBitmap accepts null.
        val albumArtUri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), song.albumId)
        val resolver = contentResolver
        var albumArt: Bitmap? = null
        try {
            albumArt = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                MediaStore.Images.Media.getBitmap(resolver, albumArtUri)
            } else {
                ImageDecoder.decodeBitmap(ImageDecoder.createSource(resolver, albumArtUri))
            }
        } catch (_: Exception) {}
        with(metadataBuilder) {
            putBitmap(MediaMetadataCompat.METADATA_KEY_ALBUM_ART, albumArt)
            putLong(MediaMetadataCompat.METADATA_KEY_NUM_TRACKS, songQueue.size.toLong())
            mediaSessionHelper2?.setMetadata(build())
            onMetadataSet()
        }
    }

    fun updateMediaSessionPlaybackState() {
        // The supported action mask is a fixed value rather than being derived from the current
        // state.
        val actions = 823L
        val extras = ArrayList<PlaybackStateCompat.CustomAction>()
        val playState = if (isPlaying()) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_PAUSED
        val position = getCurrentPosition()
        val enginePlayer = playbackManager.enginePlayer()
        // Without an engine, speed is reported as 1.0.
        val playbackSpeed = if (enginePlayer != null) {
            enginePlayer.playbackParameters.speed
        } else {
            1.0f
        }
        // The position is stamped with elapsedRealtime, so controllers can extrapolate the current
        // position from it while the state is playing.
        val updateTimeMillis = SystemClock.elapsedRealtime()
        mediaSessionHelper2?.let {
            it.setPlaybackState(PlaybackStateCompat.Builder().setState(playState, position, playbackSpeed, updateTimeMillis).setActions(actions).build())
        }
    }

    /**
     * Returns 0 when no player exists.
     */
    fun getCurrentPosition(): Long {
        return playbackManager.player?.position() ?: 0L
    }

    /**
     * Handles the action internally first, then repeats it as a sticky broadcast with the package
     * prefix swapped. For example,
     * "com.pelnotra.mp3playerfree.audioplayerapp.service.musicservice.metachanged" becomes
     * "com.android.music.service.musicservice.metachanged", carrying the current track's details.
     */
    fun broadcastPlayerState(s: String) {
        // broadcastAction runs first, so the session and notification are updated before the
        // sticky intent is sent.
        broadcastAction(s)
        val song = getCurrentSong()
        sendStickyBroadcast(Intent(s.replace("com.pelnotra.mp3playerfree.audioplayerapp", "com.android.music")).also {
            it.putExtra("id", song.id)
            it.putExtra("artist", song.artistName)
            it.putExtra("album", song.albumName)
            it.putExtra("track", song.title)
            it.putExtra("duration", song.duration)
            it.putExtra("position", getCurrentPosition())
            it.putExtra("playing", isPlaying())
            it.putExtra("scrobbling_source", "com.pelnotra.mp3playerfree.audioplayerapp")
        })
    }

    /**
     * Only three actions do work here, and favoritestatechanged or any other string adds nothing.
     * Every action, handled or not, is then sent as a plain broadcast with the same string.
     */
    fun broadcastAction(s: String) {
        when (s) {
            "com.pelnotra.mp3playerfree.audioplayerapp.service.musicservice.playstatechanged" -> {
                updateMediaSessionPlaybackState()
                val playing = isPlaying()
                // Replaces the second notification action with a play/pause action that matches
                // the current state.
                notificationBuilder?.let { it.actions[1] = it.playPauseAction(playing) }
                updateNotification()
            }
            "com.pelnotra.mp3playerfree.audioplayerapp.service.musicservice.favoritestatechanged" -> {}
            "com.pelnotra.mp3playerfree.audioplayerapp.service.musicservice.metachanged" -> {
                notificationBuilder?.let { it.actions[1] = it.playPauseAction(isPlaying()) }
                // The notification is posted from updateMetadata's callback, after the song's
                // details are applied.
                notificationBuilder?.updateMetadata(getCurrentSong()) { updateNotification() }
                updateMediaSessionMetadata(::updateMediaSessionPlaybackState)
                // The song that became current counts in the history and the play counts.
                val song = getCurrentSong()
                if (song.id != Song.EMPTY.id) {
                    // Runs on the repository's database dispatcher in a new scope not tied to
                    // serviceScope or the service's lifetime.
                    CoroutineScope(RoomRepository.databaseDispatcher).launch { RoomRepository(MusicDatabase.getInstance(this@MusicService)).recordSongPlayed(song) }
                }
            }
            "com.pelnotra.mp3playerfree.audioplayerapp.service.musicservice.queuechanged" -> {
                mediaSessionHelper2?.setQueueTitle(getString(R.string.now_playing_queue))
                mediaSessionHelper2?.let { session ->
                    val queue = songQueue.map {
                        MediaSessionCompat.QueueItem(
                            MediaDescriptionCompat.Builder().setMediaId(it.id.toString()).setTitle(it.title).setSubtitle(it.artistName).setIconUri(ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), it.albumId)).build(),
                            it.hashCode().toLong()
                        )
                    }
                    val queueIds = HashSet<Long>()
                    for (item in queue) {
                        val queueId = item.queueId
                        if (queueIds.contains(queueId)) {
                            Log.e("MediaSessionCompat", "Found duplicate queue id: $queueId", IllegalArgumentException("id of each queue item should be unique"))
                        }
                        queueIds.add(queueId)
                    }
                    session.setQueue(queue)
                }
                updateMediaSessionMetadata(::updateMediaSessionPlaybackState)
                // An empty queue takes the service out of foreground and removes its notification.
                if (songQueue.size == 0) {
                    stopForeground(true)
                    isForeground = false
                    notificationManager?.cancel(111111)
                }
            }
        }
        sendBroadcast(Intent(s))
    }

    /**
     * Returns without any change for a null or empty list or an out-of-range position; for
     * example, position 5 with 5 songs is rejected. Both queues are new copies, so later edits to
     * list do not reach them.
     */
    internal fun openQueue(position: Int, list: List<Song>?, startPlaying: Boolean) {
        if (list.isNullOrEmpty() || position >= list.size || position < 0) return

        originalQueue = ArrayList(list)
        songQueue = ArrayList(originalQueue)
        currentIndex = position
        // Runs after setDataSource reports. Playback starts only if startPlaying is set, whatever
        // success says; the callback also clears the video id and hides the overlay.
        val onQueueOpened: (Boolean) -> Unit = {
            DebugLogger.debugLog(this, "openQueue  success = $it")
            if (startPlaying) {
                currentIndex = position
                play()
            }
            DebugLogger.debugLog(this, "currentPlayerType = openQueue")
            youTubeVideoId = null
            currentPlayerType = "song_player"
            hideFloatingView()
            broadcastPlayerState("com.pelnotra.mp3playerfree.audioplayerapp.service.musicservice.queuechanged")
        }
        // Locks on the same monitor as play, so loading a new source and starting playback do not
        // interleave.
        synchronized(this) {
            DebugLogger.debugLog(this, "setDataSource = MusicService")
            playbackManager.player?.setDataSource(songQueue, { success -> onQueueOpened(success) }, true)
        }
    }

    /** A song ended and the next began: the sleep timer's stop after track (or after the queue, back at its start) pauses here. */
    override fun onTrackWentToNext() {
        // pausePlayback(true) passes force, and resetPlaybackState then clears both stop flags so
        // the stop does not trigger again on the next track.
        if (stopAfterTrack || (stopAfterQueue && currentIndex == 0)) {
            pausePlayback(true)
            resetPlaybackState()
        }
        onPlayingMetaChanged()
    }

    override fun onPlayingMetaChanged() {
        // Pushes the service's currentIndex into the player before listeners are told the metadata
        // changed.
        getPlayer()?.setQueueIndex(currentIndex)
        broadcastPlayerState("com.pelnotra.mp3playerfree.audioplayerapp.service.musicservice.metachanged")
    }

    override fun onPlayStateChanged() =
        broadcastPlayerState("com.pelnotra.mp3playerfree.audioplayerapp.service.musicservice.playstatechanged")

    override fun onTrackEnded() {
        // When the end is reached in stop-after-queue mode, only the timer state is reset here.
        if (stopAfterQueue) resetPlaybackState()
    }

    /** With pause_on_zero_volume on, turning the music volume down to zero pauses playback. */
    override fun onVolumeChanged(volume: Int) {
        if (volume == 0 && SharedPrefUtils.getInstance(this).prefs.getBoolean("pause_on_zero_volume", false)) {
            pausePlayback()
        }
    }

    /**
     * Removal errors are ignored. currentPlayerType becomes "song_player" even when no overlay was
     * shown.
     */
    fun hideFloatingView() {
        if (floatingViewShown) {
            try {
                windowManager?.removeView(floatingView)
            } catch (_: Exception) {}
            floatingViewShown = false
        }
        currentPlayerType = "song_player"
    }
    companion object {
        const val ZERO_INDEX = 0
        /**
         * The id looked up, and created if missing, in onCreate.
         */
        const val PLAYING_NOTIFICATION_CHANNEL_ID = "playing_notification"

        /**
         * The media id is left empty. A song without data gets no playback source.
         */
        fun buildMediaItem(song: Song): MediaItem {
            val uri = song.data?.let { Uri.parse(it) }
            val mediaDetails = MediaMetadata.Builder().apply {
                setTitle(song.title)
                setAlbumArtist(song.albumArtist)
                setArtist(song.artistName)
                // Artwork uses the same MediaStore album art URI pattern as the session metadata,
                // keyed by albumId.
                setArtworkUri(ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), song.albumId))
                setComposer(song.composer)
            }.build()
            return MediaItem.Builder()
                .setMediaId("")
                .setUri(uri)
                .setMediaMetadata(mediaDetails)
                .build()
        }
    }
}
