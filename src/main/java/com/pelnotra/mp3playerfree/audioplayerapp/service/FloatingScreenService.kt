/*
 * Runs a foreground service that places a small YouTube player window over other apps. onCreate
 * inflates the layout, sizes it from the display, adds it to the WindowManager, registers a
 * screen-off receiver and posts the foreground notification. onStartCommand initializes the player
 * and wires the overlay controls once, then loads any videoId from the intent after 2000 ms.
 * onDestroy undoes the onCreate steps. The player reference and isPlaying are read here but not
 * assigned by this class, so the controls act only once they are set.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.service

import adapter.LanguageAdapter
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PixelFormat
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.SeekBar
import androidx.core.app.NotificationCompat
import ic.DebouncedClickListener
import com.bumptech.glide.DebugLogger
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.receiver.ScreenLockReceiver
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.options.IFramePlayerOptions
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import im.hide
import im.show
import floating.FloatingPlayerListener
import pc.PlayerManager

/** Shows a YouTube video in a floating overlay window while running as a foreground service. */
class FloatingScreenService : Service() {
    companion object {
        const val DEFAULT_FLAGS = 0
    }

    /**
     * Public drag state that this class's own methods never read or write, so it stays at zero
     * unless changed from outside.
     */
    var initialX = 0
    var initialY = 0
    var initialTouchX = 0f
    var initialTouchY = 0f
    var floatingView: View? = null
    var overlayView: View? = null
    var playPauseButton: ImageView? = null
    var closeButton: ImageView? = null
    var fullScreenButton: ImageView? = null
    var seekBar: SeekBar? = null
    var youTubePlayerView: YouTubePlayerView? = null
    /**
     * Fractions of the screen used to size the window: on a 1080×2340 display, 2340 × 0.1 gives
     * 234 px high and 1080 × 0.4 gives 432 px wide.
     */
    val heightRatio = 0.1
    val widthRatio = 0.4
    var displayMetrics: DisplayMetrics? = null
    var viewHeight = 0
    var viewWidth = 0
    var layoutParams: WindowManager.LayoutParams? = null
    var windowManager: WindowManager? = null
    var isDragging = false
    @JvmField var isControlsVisible = false
    var isPlaying: Boolean = false
    /**
     * Stays null until assigned from outside; every play, pause, seek and load call on it is
     * null-safe, so each one does nothing until then.
     */
    var youTubePlayer: YouTubePlayer? = null
    var screenLockReceiver: ScreenLockReceiver? = null
    var notificationManager: NotificationManager? = null
    /**
     * Set on the first onStartCommand so that later start requests skip player setup and listener
     * wiring.
     */
    var isPlayerInitialized: Boolean = false


    /**
     * Shows or hides all four overlay controls together; it leaves isControlsVisible unchanged, so
     * callers must keep that flag in step themselves.
     */
    fun setControlsVisible(isVisible: Boolean) {

        if (isVisible) {
            playPauseButton?.show()
            seekBar?.show()
            closeButton?.show()
            fullScreenButton?.show()
        } else {
            playPauseButton?.hide()
            seekBar?.hide()
            closeButton?.hide()
            fullScreenButton?.hide()
        }
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        DebugLogger.debugLog(this, "Service Lifecycle = onCreate called!")
        val singletonPlayer = PlayerManager
        windowManager = getSystemService(WINDOW_SERVICE) as WindowManager

        screenLockReceiver = ScreenLockReceiver()
        val screenOffFilter = IntentFilter(Intent.ACTION_SCREEN_OFF)
        // Only ACTION_SCREEN_OFF broadcasts reach this receiver; the registration is paired with
        // unregisterReceiver in onDestroy.
        registerReceiver(screenLockReceiver, screenOffFilter)

        val layoutInflater = LayoutInflater.from(applicationContext)
        // A null root is used because the view is added straight to the WindowManager rather than
        // to a parent view.
        floatingView = layoutInflater.inflate(R.layout.floating_youtube_view, null)
        overlayView = floatingView?.findViewById(R.id.overlay)

        youTubePlayerView = floatingView?.findViewById(R.id.youTubePlayerView)
        playPauseButton = floatingView?.findViewById(R.id.playPauseBtnFloating)
        seekBar = floatingView?.findViewById(R.id.playerSeekbarFloating)
        closeButton = floatingView?.findViewById(R.id.crossBtnFloating)
        fullScreenButton = floatingView?.findViewById(R.id.fullScreenBtnFloating)

        val displayMetrics = resources.displayMetrics
        this.displayMetrics = displayMetrics
        // If displayMetrics is null, both sizes fall back to 0.
        viewHeight = if (displayMetrics != null) (displayMetrics.heightPixels * heightRatio).toInt() else 0
        viewWidth = if (displayMetrics != null) (displayMetrics.widthPixels * widthRatio).toInt() else 0

        // TYPE_APPLICATION_OVERLAY is required for overlay windows from Android 8.0 onward; older
        // versions use TYPE_PHONE.
        val layoutFlag =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            else WindowManager.LayoutParams.TYPE_PHONE
        // FLAG_NOT_FOCUSABLE keeps key input going to the app underneath, and TRANSLUCENT allows
        // see-through pixels in the window.
        layoutParams = WindowManager.LayoutParams(
            viewWidth,
            viewHeight,
            layoutFlag,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        )


        // Shows the window at once, which requires the draw-over-other-apps permission; onDestroy
        // removes this same floatingView.
        windowManager?.addView(floatingView, layoutParams)

        // Touches on the overlay are handled by LanguageAdapter, which is given this service and
        // 1.
        overlayView?.setOnTouchListener(LanguageAdapter(this, 1))
        val mainActivityIntent = Intent(this, MainActivity::class.java)
        mainActivityIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        // FLAG_IMMUTABLE is required from Android 12 onward; FLAG_UPDATE_CURRENT refreshes an
        // existing PendingIntent with request code 0 instead of creating a second one.
        val pendingIntent = PendingIntent.getActivity(
            this,
            0,
            mainActivityIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Channels exist only from Android 8.0 onward; this channel id must match the id given to
        // the builder below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                "music_player_youtube_playing_notification",
                resources.getString(R.string.playing_notification_name),
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager?.createNotificationChannel(channel)

        }
        val notificationBuilder = NotificationCompat.Builder(this, "music_player_youtube_playing_notification")
            .setContentTitle(resources.getString(R.string.music_player))
            .setContentText("Running in the background")
            .setSmallIcon(R.drawable.notification_icon)
            .setContentIntent(pendingIntent)
        // Notification id 11223344 is used again by cancel in onDestroy, so the two values must
        // stay equal.
        val notification = notificationBuilder.build()
        // Starting Foreground Service
        startForeground(11223344, notification)
        DebugLogger.debugLog(this, "Service Lifecycle = onCreate ended!")
    }

    override fun onDestroy() {
        DebugLogger.debugLog(this, "Service Lifecycle = Floating Service onDestroy called!")
        // stopForeground(true) removes the notification, and cancel then clears it again by the
        // same id.
        stopForeground(true)
        notificationManager?.cancel(11223344)
        // The player is released before its window is removed.
        youTubePlayerView?.release()
        windowManager?.removeView(floatingView)
        val singletonPlayer = PlayerManager
        // Must match the registerReceiver call in onCreate, or Android throws
        // IllegalArgumentException.
        unregisterReceiver(screenLockReceiver)
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        DebugLogger.debugLog(this, "Service Lifecycle = onStartCommand called!")
        // onStartCommand runs for every start request; this guard limits player initialization and
        // listener wiring to the first request only.
        if (!isPlayerInitialized) {
            isPlayerInitialized = true
            // Automatic initialization must be turned off before initialize is called by hand, or
            // the library throws IllegalStateException.
            youTubePlayerView?.enableAutomaticInitialization = false
            val listener = FloatingPlayerListener(this, 0)
            // controls(0) hides YouTube's own controls, leaving the overlay buttons to drive
            // playback.
            val options = IFramePlayerOptions.Builder().controls(0).build()
            youTubePlayerView?.initialize(listener, options)
            // isPlaying decides whether a tap pauses or plays; each listener here is given 600L as
            // its first argument.
            playPauseButton?.setOnClickListener(
                DebouncedClickListener(
                    600L, null
                ) {
                    if (isPlaying) {
                        youTubePlayer?.pause()
                    } else {
                        youTubePlayer?.play()
                    }
                }
            )
            closeButton?.setOnClickListener(
                DebouncedClickListener(
                    600L, null
                ) {
                    // Stopping the service triggers onDestroy, which removes the window and the
                    // notification.
                    stopSelf()
                }
            )
            fullScreenButton?.setOnClickListener(
                DebouncedClickListener(
                    600L, null
                ) {
                    val intent2 = Intent(applicationContext, MainActivity::class.java)
                    // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a context
                    // that is not an activity.
                    intent2.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    applicationContext.startActivity(intent2)
                }
            )
            seekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: SeekBar,
                    progress: Int,
                    fromUser: Boolean
                ) {
                    // fromUser filters out progress changes made in code, so only the user's drags
                    // seek; seekTo treats progress as seconds.
                    if (fromUser) {
                        youTubePlayer?.seekTo(progress.toFloat())
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {}
                override fun onStopTrackingTouch(seekBar: SeekBar) {}
            })
        }
        // After a restart under START_STICKY the intent is null, so no video is loaded.
        val videoId = intent?.getStringExtra("videoId")
        if (videoId != null) {
            // Loads the requested video after a short delay.
            Handler(Looper.getMainLooper()).postDelayed({
                // Each command that carries a videoId posts its own load, so two quick requests
                // both run and the later one takes effect; if youTubePlayer is still null after
                // 2000 ms, the load does nothing.
                youTubePlayer?.loadVideo(videoId, 0.0F)
            }, 2000)
        }
        // START_STICKY asks the system to recreate the service after it has been killed.
        return START_STICKY
    }
}
