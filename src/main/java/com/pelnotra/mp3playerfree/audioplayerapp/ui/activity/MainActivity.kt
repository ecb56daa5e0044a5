/*
 * Hosts the nav host and the bottom-sheet player panel, binds MusicService and relays its
 * broadcasts to the screens registered here. onCreate sets instance, builds the panel and binds
 * the service last. The connection hands the binder to PlayerManager, sizes the panel's peek,
 * sends SERVICE_CONNECTED to listeners and runs the blocks queued in whenServiceConnected. Service
 * broadcasts arrive in musicEventReceiver and go through dispatchMusicEvent to whichever listener
 * interfaces each screen implements. Most public methods are other names for a few: register and
 * unregister, showBackPressInterstitial, showAd, runWhenServiceConnected and onDialogDismissed.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.ui.activity

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.NavOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.app.MyApp
import com.pelnotra.mp3playerfree.audioplayerapp.databinding.ActivityMainBinding
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song
import com.pelnotra.mp3playerfree.audioplayerapp.repository.RealRepository
import com.pelnotra.mp3playerfree.audioplayerapp.service.MusicService
import listeners.PlaybackListener
import listeners.RefreshListener
import pc.PlayerManager
import playback.MusicBinder
import com.pelnotra.mp3playerfree.audioplayerapp.ui.library.LibraryViewModel
import com.pelnotra.mp3playerfree.audioplayerapp.ui.playlist.PlaylistDetailsViewModel
import java.util.Locale
import xb.AdHelper
import xc.SharedPrefUtils

/**
 * The current app's only activity: the nav host (start destination splashFragment) and the
 * player panel, in the language the user chose (app_language).
 */
class MainActivity : AppCompatActivity() {
    /**
     * Null until onCreate inflates it.
     */
    var binding: ActivityMainBinding? = null
    /**
     * Set in onCreate. Calling release, expandPanel or collapsePanel before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var playerSheetBehavior: BottomSheetBehavior<*>

    override fun attachBaseContext(newBase: Context) {
        val language = SharedPrefUtils.getInstance(newBase).preferences.getString("app_language", "").toString()
        // An empty app_language keeps the system's locale.
        if (language.isEmpty()) return super.attachBaseContext(newBase)
        val locale = Locale(language)
        // Sets the process-wide default locale too, so formatting outside this context follows the
        // chosen language. For example, "fr" gives Locale("fr").
        Locale.setDefault(locale)
        val configuration = Configuration(newBase.resources.configuration)
        configuration.setLocale(locale)
        super.attachBaseContext(newBase.createConfigurationContext(configuration))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate because fragments restored inside super.onCreate can already
        // reach MainActivity.instance.
        instance = this
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        // The slidingPanel view must carry a BottomSheetBehavior in the layout, or from throws
        // IllegalArgumentException.
        playerSheetBehavior = BottomSheetBehavior.from(binding!!.slidingPanel)
        applyFullScreenSetting()
        playerSheetBehavior.addBottomSheetCallback(miniPlayerFade)
        // The splash hides the player panel; it is back on every screen after the splash.
        (supportFragmentManager.findFragmentById(R.id.fragmentContainerView) as NavHostFragment).navController
            .addOnDestinationChangedListener { _, destination, _ ->
                if (destination.id != R.id.splashFragment) binding!!.slidingPanel.visibility = android.view.View.VISIBLE
            }
        // Runs last because the connection callback touches playerSheetBehavior and the listener
        // list.
        bindMusicService()
    }

    /** The mini player shows while the player panel is down and fades out as it opens. */
    private val miniPlayerFade = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: android.view.View, newState: Int) {
            // The mini player is hidden only when the sheet is fully expanded.
            findViewById<android.view.View>(R.id.miniPlayerFragment)?.visibility =
                if (newState == BottomSheetBehavior.STATE_EXPANDED) android.view.View.GONE else android.view.View.VISIBLE
        }

        override fun onSlide(bottomSheet: android.view.View, slideOffset: Float) {
            findViewById<android.view.View>(R.id.miniPlayerFragment)?.apply {
                visibility = android.view.View.VISIBLE
                // The bottom sheet's slideOffset runs from -1 (hidden) through 0 (collapsed) to 1
                // (expanded). Clamping maps it to an alpha of 1 at or below collapsed, 0.6 at 0.4
                // and 0 at full height.
                alpha = 1f - slideOffset.coerceIn(0f, 1f)
            }
        }
    }

    /** With a song queued the panel peeks at the mini player's height, else it stays down. */
    private fun updatePanelPeek() {
        // A current song id of -1 counts as no song, which gives a peek of 0.
        playerSheetBehavior.peekHeight =
            if (PlayerManager.currentSong().id != -1L) resources.getDimensionPixelSize(R.dimen.mini_player_height) else 0
    }

    /** Hides the system bars while the full-screen setting (full_screen, on by default) is on. */
    fun applyFullScreenSetting() {
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        if (SharedPrefUtils.getInstance(this).preferences.getBoolean("full_screen", true)) {
            // full_screen defaults to true, so the system bars start hidden.
            controller.hide(WindowInsetsCompat.Type.systemBars())
        } else {
            controller.show(WindowInsetsCompat.Type.systemBars())
        }
    }

    /** A dialog closed: the system bars it showed go again under the full-screen setting. */
    fun onDialogDismissed() = applyFullScreenSetting()
    /**
     * Another name for onDialogDismissed, as is logDialogDismissed.
     */
    fun flush() = onDialogDismissed()
    fun logDialogDismissed() = onDialogDismissed()

    override fun onDestroy() {
        // The receiver and the service binding go before super.onDestroy, while this context is
        // still live.
        unregisterReceiver(musicEventReceiver)
        unbindService(serviceConnection)
        super.onDestroy()
        // Cleared only when it still points here, so a newer MainActivity that already set itself
        // keeps its reference.
        if (current === this) current = null
    }

    /** Screens that follow the player and the library (music-service events). */
    private val listeners = mutableListOf<Any>()

    /**
     * A listener already in the list, by equals, is not added twice.
     */
    fun register(listener: Any) {
        if (listener !in listeners) listeners.add(listener)
    }

    fun unregister(listener: Any) = listeners.remove(listener)
    /**
     * addListener and removeListener are other names for register and unregister.
     */
    fun addListener(listener: Any) = register(listener)
    fun removeListener(listener: Any) = unregister(listener)

    /** No music left: the player panel goes down. */
    fun release() {
        // Collapses the panel to its peek height rather than hiding it.
        playerSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    /**
     * onDone runs for every state AdHelper reports except "on_impression".
     */
    fun showAd(onDone: () -> Unit) = AdHelper.showInterstitial(this) { state -> if (state != "on_impression") onDone() }

    /**
     * These three are other names for showBackPressInterstitial.
     */
    fun showAdOnBack(onDone: (Boolean) -> Unit) = showBackPressInterstitial(onDone)
    fun subscribe(onDone: (Boolean) -> Unit) = showBackPressInterstitial(onDone)
    fun getExitPrompt(onDone: (Boolean) -> Unit) = showBackPressInterstitial(onDone)

    fun expandPanel() {
        playerSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * A screen's Back: the back interstitial when one is loaded, then onDone(true) once it is
     * closed or there is none to show.
     */
    fun showBackPressInterstitial(onDone: (Boolean) -> Unit) =
        AdHelper.showInterstitial(this) { state -> if (state != "on_impression") onDone(true) }

    /**
     * All of these are other names for showBackPressInterstitial.
     */
    fun whenReady(onDone: (Boolean) -> Unit) = showBackPressInterstitial(onDone)
    fun runWhenReady(onDone: (Boolean) -> Unit) = showBackPressInterstitial(onDone)
    fun requestPermission(onDone: (Boolean) -> Unit) = showBackPressInterstitial(onDone)
    fun checkPurchaseStatus(onDone: (Boolean) -> Unit) = showBackPressInterstitial(onDone)
    fun withPermission(onDone: (Boolean) -> Unit) = showBackPressInterstitial(onDone)
    fun checkPrivacyDialog(onDone: (Boolean) -> Unit) = showBackPressInterstitial(onDone)
    fun showInterstitialAd(onDone: (Boolean) -> Unit) = showBackPressInterstitial(onDone)
    fun checkState(onDone: (Boolean) -> Unit) = showBackPressInterstitial(onDone)

    /** Runs onConnected once the player can take a queue (PlayerManager keeps it until the service is bound). */
    fun connectToPlayer(onConnected: () -> Unit) = onConnected()

    /** LibraryViewModel (shared by the screens) and PlaylistDetailsViewModel read the app's repositories. */
    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory {
        // Kept for every ViewModel class other than the two built here.
        val default = super.getDefaultViewModelProviderFactory()
        return object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                if (modelClass == LibraryViewModel::class.java) {
                    // Each creation builds a new RealRepository. A null MyApp.appInstance throws
                    // NullPointerException here.
                    LibraryViewModel(this@MainActivity, MyApp.appInstance!!, RealRepository(applicationContext)) as T
                } else if (modelClass == PlaylistDetailsViewModel::class.java) {
                    PlaylistDetailsViewModel(RealRepository(applicationContext)) as T
                } else {
                    default.create(modelClass)
                }
        }
    }

    /** Runs once the music service is bound (at once when it is). */
    private val whenServiceConnected = mutableListOf<() -> Unit>()

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            // A null binder, or one that is not a MusicBinder, ends the callback with nothing
            // updated or dispatched.
            PlayerManager.onServiceConnected((binder as? MusicBinder)?.service ?: return)
            updatePanelPeek()
            // Iterates over a copy, so listeners that register or unregister during dispatch do
            // not break the loop.
            listeners.toList().forEach { dispatchMusicEvent(it, SERVICE_CONNECTED) }
            // The queue is copied and cleared before the blocks run, so blocks added while they
            // run stay queued rather than being lost.
            whenServiceConnected.toList().also { whenServiceConnected.clear() }.forEach { it() }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            // Blocks queued in whenServiceConnected wait until the next connection.
            PlayerManager.musicService = null
            listeners.toList().forEach { dispatchMusicEvent(it, SERVICE_DISCONNECTED) }
        }
    }

    /** The music service's broadcasts, handed on to the registered screens. */
    private val musicEventReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Intents without an action are dropped.
            val action = intent.action ?: return
            // Runs on every broadcast, so the panel's peek follows whether a song is queued.
            updatePanelPeek()
            listeners.toList().forEach { dispatchMusicEvent(it, action) }
        }
    }

    /** Starts and binds the music service; its broadcasts reach the screens registered here. */
    private fun bindMusicService() {
        val intent = Intent(this, MusicService::class.java)
        // Starting as well as binding keeps the service running after onDestroy unbinds it.
        startService(intent)
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        registerMusicEventReceiver(this, musicEventReceiver)
    }

    fun runWhenServiceConnected(block: () -> Unit) {
        // Runs at once while PlayerManager reports a connection; otherwise the block waits for
        // onServiceConnected.
        if (PlayerManager.isServiceConnected) block() else whenServiceConnected.add(block)
    }

    /**
     * All six are other names for register and unregister.
     */
    fun addPlaybackListener(listener: Any) = register(listener)
    fun removePlaybackListener(listener: Any) = unregister(listener)
    fun addMusicServiceEventListener(listener: Any) = register(listener)
    fun removeMusicServiceEventListener(listener: Any) = unregister(listener)
    fun registerListener(listener: Any) = register(listener)
    fun unregisterListener(listener: Any) = unregister(listener)

    /** A menu closed (the song menu's name for onDialogDismissed). */
    fun disconnect() = onDialogDismissed()

    /** The player panel goes down before a menu opens a screen (the song menu's name for collapsePanel). */
    fun addStateListener(onCollapsed: () -> Unit) = collapsePanel(onCollapsed)
    /**
     * Another name for onDialogDismissed.
     */
    fun logAnalytics() = onDialogDismissed()

    /** Runs block once the music service is bound (the album and selection menus' names). */
    fun runWhenServiceReady(block: () -> Unit) = runWhenServiceConnected(block)
    /**
     * Another name for runWhenServiceConnected, as is runWhenServiceReady.
     */
    fun runAction(block: () -> Unit) = runWhenServiceConnected(block)

    fun expandPlayer() = expandPanel()

    fun collapsePanel(onCollapsed: () -> Unit) {
        playerSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        // Runs at once, without waiting for the collapse animation to finish.
        onCollapsed()
    }

    /**
     * Another name for onDialogDismissed.
     */
    fun onQueueDialogDismissed() = onDialogDismissed()

    // The playlist screens' names for the listener registry, the Back gate and the dialogs' ends.
    fun addCallback(listener: Any) = register(listener)
    /**
     * Each of these forwards to register, unregister, showBackPressInterstitial, showAd or
     * onDialogDismissed.
     */
    fun removeCallback(listener: Any) = unregister(listener)
    fun addSongClickListener(listener: Any) = register(listener)
    fun removeSongClickListener(listener: Any) = unregister(listener)
    fun handleBackPress(onDone: (Boolean) -> Unit) = showBackPressInterstitial(onDone)
    fun requestBackNavigation(onDone: (Boolean) -> Unit) = showBackPressInterstitial(onDone)
    fun showBackAdBeforePop(onDone: (Boolean) -> Unit) = showBackPressInterstitial(onDone)
    fun doAfterAd(onDone: () -> Unit) = showAd(onDone)
    /**
     * Runs onDone at once, with nothing shown first.
     */
    fun onBeforeNavigate(onDone: () -> Unit) = onDone()
    fun onDialogDismiss() = onDialogDismissed()
    fun onMenuDismissed() = onDialogDismissed()
    fun onCreatePlaylistDismissed() = onDialogDismissed()
    fun onDeleteDialogDismissed() = onDialogDismissed()

    // The playlist screens' names for runWhenServiceConnected.
    fun runWithService(block: () -> Unit) = runWhenServiceConnected(block)
    /**
     * Each is another name for runWhenServiceConnected, as is runWithService.
     */
    fun doOnPlayerReady(block: () -> Unit) = runWhenServiceConnected(block)
    fun runWhenConnected(block: () -> Unit) = runWhenServiceConnected(block)
    fun doWhenServiceConnected(block: () -> Unit) = runWhenServiceConnected(block)
    fun postAction(block: () -> Unit) = runWhenServiceConnected(block)

    // The album, artist and search screens' names for the listener registry, the ad gates and the Back gate.
    fun addPlayerListener(listener: Any) = register(listener)
    /**
     * Each of these forwards to register, unregister, runWhenServiceConnected, showAd or
     * showBackPressInterstitial.
     */
    fun removePlayerListener(listener: Any) = unregister(listener)
    fun addAdListener(listener: Any) = register(listener)
    fun removeAdListener(listener: Any) = unregister(listener)
    fun registerPlaybackListener(listener: Any) = register(listener)
    fun unregisterPlaybackListener(listener: Any) = unregister(listener)
    fun registerAdListener(listener: Any) = register(listener)
    fun unregisterAdListener(listener: Any) = unregister(listener)
    fun registerCallback(listener: Any) = register(listener)
    fun unregisterCallback(listener: Any) = unregister(listener)
    fun bindServiceThen(block: () -> Unit) = runWhenServiceConnected(block)
    fun showInterstitial(onDone: () -> Unit) = showAd(onDone)
    fun runWithInterstitial(onDone: () -> Unit) = showAd(onDone)
    fun showAdAndRun(onDone: () -> Unit) = showAd(onDone)
    fun confirmBackPress(onDone: (Boolean) -> Unit) = showBackPressInterstitial(onDone)
    fun checkBackPressAd(onDone: (Boolean) -> Unit) = showBackPressInterstitial(onDone)
    fun VoidRunWithInterstitial(onDone: (Boolean) -> Unit) = showBackPressInterstitial(onDone)
    fun showBackInterstitial(onDone: (Boolean) -> Unit) = showBackPressInterstitial(onDone)
    fun onBackPressed(onDone: (Boolean) -> Unit) = showBackPressInterstitial(onDone)

    /** A dialog changed the library: the registered screens hear of it (type, or null). */
    fun refreshAfterDelete(type: String?) = listeners.filterIsInstance<PlaybackListener>().forEach { it.onDialogResult(type) }
    /**
     * Both are other names for refreshAfterDelete. Only PlaybackListener screens hear of the
     * change.
     */
    fun onPlaylistUpdated(type: String?) = refreshAfterDelete(type)
    fun onSortOrderChanged(type: String?) = refreshAfterDelete(type)

    /** The screens redraw which song plays. */
    @Suppress("UNUSED_PARAMETER")
    fun updateNowPlaying(song: Song?) = listeners.filterIsInstance<PlaybackListener>().forEach { it.onPlayingSongChanged() }

    companion object {
        /**
         * Null before the first onCreate and after the current activity's onDestroy. The instance
         * getter then throws NullPointerException, and so do serviceHelper, analyticsLogger,
         * getPlayerManager, analytics, getInstance and exitApplication.
         */
        private var current: MainActivity? = null

        /**
         * These two are sent only by serviceConnection and carry no PREFIX. The service's own
         * broadcasts are PREFIX plus the short names registered below.
         */
        private const val SERVICE_CONNECTED = "service_connected"
        private const val SERVICE_DISCONNECTED = "service_disconnected"
        private const val PREFIX = "com.pelnotra.mp3playerfree.audioplayerapp.service.musicservice."

        /** The running MainActivity, which binds the music service. */
        fun serviceHelper() = instance

        /** The running MainActivity, as the song menu reaches it. */
        val analyticsLogger get() = instance

        fun registerMusicEventReceiver(context: Context, receiver: BroadcastReceiver) {
            // Only these seven service actions reach the receiver.
            val filter = IntentFilter()
            listOf("playstatechanged", "fadeplaystatechanged", "metachanged", "queuechanged", "favoritestatechanged",
                "shufflemodechanged", "repeatmodechanged").forEach { filter.addAction(PREFIX + it) }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // From API 33, RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out of this
                // receiver.
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                context.registerReceiver(receiver, filter)
            }
        }

        /** One music-service event, under the names each kind of listener gives it. */
        fun dispatchMusicEvent(listener: Any, action: String) {
            // Read once per event, before any listener runs, so every listener sees the same play
            // state.
            val playing = PlayerManager.isPlaying()
            // Strips PREFIX, so PREFIX plus "metachanged" matches "metachanged". An action that
            // matches no branch is ignored.
            when (action.removePrefix(PREFIX)) {
                // A listener that implements several of these interfaces gets every matching call,
                // in this order.
                SERVICE_CONNECTED -> {
                    (listener as? PlaybackListener)?.onServiceConnected()
                    (listener as? listeners.MusicServiceEventListener)?.onServiceConnected()
                    (listener as? interfaces.MusicServiceEventListener)?.onServiceConnected()
                    (listener as? listeners.PlayerStateListener)?.onServiceConnected()
                }
                SERVICE_DISCONNECTED -> {
                    (listener as? PlaybackListener)?.onServiceDisconnected()
                    (listener as? listeners.MusicServiceEventListener)?.onServiceDisconnected()
                }
                "playstatechanged" -> {
                    (listener as? PlaybackListener)?.apply {
                        // For a PlaybackListener, each play-state change calls three hooks, the
                        // last one picked by whether PlayerManager reports playing.
                        onPlayStateChanged()
                        onPlaybackStateUpdated()
                        if (playing) onPlaybackStarted() else onPlaybackPaused()
                    }
                    (listener as? RefreshListener)?.onPlayStateChanged()
                    (listener as? interfaces.MusicServiceEventListener)?.apply { if (playing) onPlaybackStarted() else onPlaybackPaused() }
                    (listener as? listeners.PlayerStateListener)?.onTimeUpdate()
                }
                "fadeplaystatechanged" -> {
                    (listener as? PlaybackListener)?.onFadeDurationChanged()
                    (listener as? listeners.PlayerStateListener)?.onPlayStateChanged()
                }
                "metachanged" -> {
                    (listener as? PlaybackListener)?.apply {
                        // A song change calls all five PlaybackListener hooks, in this order.
                        onSongUpdated()
                        onQueueChangedNotify()
                        onPlaybackUpdated()
                        onPlayingSongChanged()
                        refreshAdapter()
                    }
                    (listener as? RefreshListener)?.onPlayingMetaChanged()
                    (listener as? interfaces.MusicServiceEventListener)?.apply {
                        // MusicServiceEventListener from the interfaces package gets a metadata
                        // update and then an adapter refresh.
                        onMetaDataUpdated()
                        refreshAdapter()
                    }
                    (listener as? listeners.PlayerStateListener)?.onSongChanged()
                }
                "queuechanged" -> {
                    (listener as? PlaybackListener)?.onQueueChanged()
                    (listener as? listeners.MusicServiceEventListener)?.onQueueChanged()
                    (listener as? interfaces.MusicServiceEventListener)?.refreshQueueList()
                    (listener as? listeners.PlayerStateListener)?.onQueueChanged()
                }
                "favoritestatechanged" -> {
                    (listener as? PlaybackListener)?.apply {
                        // A favourite change reaches PlaybackListener both as a favourite change
                        // and as a playlist change.
                        onFavoriteChanged()
                        onPlaylistChanged()
                    }
                    (listener as? RefreshListener)?.onFavoriteStateChanged()
                    (listener as? interfaces.MusicServiceEventListener)?.onPlaylistUpdated()
                }
                "shufflemodechanged" -> {
                    (listener as? PlaybackListener)?.onShuffleChanged()
                    (listener as? RefreshListener)?.onShuffleModeChanged()
                    (listener as? interfaces.MusicServiceEventListener)?.onShuffleChanged()
                    (listener as? listeners.PlayerStateListener)?.onShuffleChanged()
                }
                "repeatmodechanged" -> {
                    (listener as? PlaybackListener)?.onRepeatModeChanged()
                    (listener as? RefreshListener)?.onRepeatModeChanged()
                    (listener as? interfaces.MusicServiceEventListener)?.onRepeatChanged()
                    (listener as? listeners.PlayerStateListener)?.onRepeatChanged()
                }
            }
        }
        /** The screens' forward transition: the new screen slides in from the right. */
        val navOptions: NavOptions
            get() = NavOptions.Builder().setEnterAnim(R.anim.slide_in_from_right).setExitAnim(R.anim.slide_out_to_left).build()

        /**
         * Builds a new NavOptions on each call through navOptions.
         */
        fun defaultNavOptions() = navOptions

        /** MainActivity as the player's listener registry. */
        fun getPlayerManager() = instance

        /** The running MainActivity. */
        var instance: MainActivity
            get() = current!!
            set(value) {
                // Written by onCreate. The getter reads current and throws when it is null.
                current = value
            }

        /** The running MainActivity, for its Back gate (runWhenReady). */
        val analytics: MainActivity
            get() = instance

        /**
         * A companion property named instance already produces a JVM method getInstance(). The
         * JvmName gives this function the JVM name currentInstance, which avoids the clash, while
         * Kotlin callers still write getInstance().
         */
        @JvmName("currentInstance")
        fun getInstance() = instance

        /** A sheet closed: the companion's name for onDialogDismissed. */
        fun exitApplication() = instance.onDialogDismissed()
    }
}
