/*
 * Runs a media browser service that plays a music library through ExoPlayer and publishes it
 * through a MediaSessionCompat. onCreate builds the session and notification manager, wires a
 * playback preparer, queue navigator and player into a MediaSessionConnector, and starts loading
 * media data on serviceScope. onLoadChildren hands the browse result to
 * firebaseMusicSource.whenPrepared through SourceReadyCallback, which sends the items and, the
 * first time, queues every song paused. The preparer stores the requested metadata and launches
 * PreparePlayerContinuation. serviceScope runs on the main thread and is cancelled in
 * onTaskRemoved and onDestroy, which both release the player.
 */
package com.mp.musicplayer.mediasession.exoplayer

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Intent
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.util.Log

import androidx.core.os.bundleOf
import androidx.media.MediaBrowserServiceCompat
import androidx.navigation.NavDeepLinkBuilder

import com.mp.musicplayer.ui.MainActivity
import com.pelnotra.mp3playerfree.audioplayerapp.R

import javax.inject.Inject

import com.google.android.exoplayer2.upstream.DefaultDataSource

import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector
import com.google.android.exoplayer2.ext.mediasession.TimelineQueueNavigator
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext


import musicplayer.FetchMediaDataContinuation
import musicplayer.PreparePlayerContinuation
import musicplayer.HiltMusicService as BaseMusicService
import musicplayer.FirebaseMusicSource
import musicplayer.MusicNotificationManager

import mediasession.MediaSessionCallback as MusicPlaybackPreparer
import mediasession.MusicPlayerEventListener
import mediasession.ForegroundNotificationListener as PlayerNotificationListener

class MusicService : BaseMusicService() {

    /**
     * Injected player driven by mediaSessionConnector; the event listener is attached to it in
     * onCreate.
     */
    @Inject
    lateinit var exoPlayer: ExoPlayer

    @Inject
    lateinit var dataSourceFactory : DefaultDataSource.Factory

    /**
     * Injected, but onCreate replaces it with a new instance bound to this service's session
     * token.
     */
    @Inject
    lateinit var musicNotificationManager: MusicNotificationManager

    /**
     * A SupervisorJob keeps one failing child coroutine from cancelling the others in
     * serviceScope.
     */
    private val serviceJob = SupervisorJob()

    /**
     * Once cancelled, coroutines launched here, such as by updateSongsList, are cancelled at once
     * and do no work.
     */
    @JvmField val serviceScope = CoroutineScope(Dispatchers.Main + serviceJob)

    private lateinit var mediaSession: MediaSessionCompat
    var mediaSessionConnector: MediaSessionConnector? = null

    @Inject
    lateinit var firebaseMusicSource: FirebaseMusicSource

    @JvmField var isForeground = false

    /**
     * Last metadata passed to the playback preparer's callback.
     */
    @JvmField var currentMetadata: MediaMetadataCompat? = null

    lateinit var musicPlayerEventListener: MusicPlayerEventListener

    var mediaSessionPlaybackPreparer: MusicPlaybackPreparer? = null


    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: MusicService? = null

        /**
         * Returns the instance stored by onCreate; before that, it constructs a MusicService
         * directly and caches it.
         */
        @JvmStatic
        fun getInstance(): MusicService {
            if (instance == null) instance = MusicService()

            return instance!!
        }
    }

    /**
     * Guards the one-time queueing of all songs in SourceReadyCallback.
     */
    var songsListLoaded = false

    override fun onCreate() {
        super.onCreate()

        // Creates a data source up front; the result is not used.
        dataSourceFactory.createDataSource()

        // Build a PendingIntent that can be used to launch the UI.
        val context = this
        // With no launch intent, the session gets a null activity intent.
        val sessionIntent = packageManager?.getLaunchIntentForPackage(packageName)
        var sessionActivityPendingIntent: PendingIntent? = null
        if (sessionIntent != null) {
            val flags = PendingIntent.FLAG_IMMUTABLE
            // This broadcast intent is replaced on the next line by a deep link that opens
            // musicPlayingFragment in MainActivity with shouldShowAds set to false.
            sessionActivityPendingIntent = PendingIntent.getBroadcast(context, 0, sessionIntent, flags)
            sessionActivityPendingIntent = NavDeepLinkBuilder(context)
                .setArguments(bundleOf("shouldShowAds" to false))
                .setComponentName(MainActivity::class.java)
                .setGraph(R.navigation.nav_graph)
                .setDestination(R.id.musicPlayingFragment)
                .createPendingIntent()
        }


        instance = this
        mediaSession = MediaSessionCompat(context, "MusicService")
            .apply {
                setSessionActivity(sessionActivityPendingIntent)
                isActive = true
            }
        // Publishing the token lets browser clients connect to this session.
        sessionToken = mediaSession.sessionToken

        musicNotificationManager =
            MusicNotificationManager(this, mediaSession.sessionToken, PlayerNotificationListener(this)) {

            }

        // true is passed through to FetchMediaDataContinuation with firebaseMusicSource.
        updateSongsList(true)

        mediaSessionPlaybackPreparer = null
        // Each prepare request records its metadata, then prepares the player with the full media
        // list on serviceScope.
        mediaSessionPlaybackPreparer = MusicPlaybackPreparer(firebaseMusicSource) {
            currentMetadata = it
            serviceScope.launch { PreparePlayerContinuation(this@MusicService, firebaseMusicSource.mediaItems, it, true, null).invokeSuspend(Unit) }
        }

        mediaSessionConnector = null
        // The preparer and navigator are set before the player, so the connector has them when it
        // starts tracking player state.
        mediaSessionConnector = MediaSessionConnector(mediaSession)
        mediaSessionConnector?.setPlaybackPreparer(mediaSessionPlaybackPreparer)

        mediaSessionConnector?.setQueueNavigator(MediaDescriptionAdapter())

        mediaSessionConnector?.setPlayer(exoPlayer)

        // The listener is added once per instance, and the notification is shown only in that same
        // pass.
        if (!::musicPlayerEventListener.isInitialized) {
            musicPlayerEventListener = MusicPlayerEventListener(this)
            exoPlayer.addListener(musicPlayerEventListener)
            if (::musicNotificationManager.isInitialized) {
                musicNotificationManager.showNotificationForPlayer(exoPlayer)
            }
        }
    }

    /**
     * Builds queue entries for the session from firebaseMusicSource.mediaItems by window index.
     */
    inner class MediaDescriptionAdapter : TimelineQueueNavigator(mediaSession) {


        override fun getMediaDescription(player: Player, windowIndex: Int): MediaDescriptionCompat {
            // An index past the end falls back to the first item; with 3 items, window 5 shows
            // item 0.
            val metadata = if (firebaseMusicSource.mediaItems.size > windowIndex) firebaseMusicSource.mediaItems[windowIndex] else firebaseMusicSource.mediaItems[0]

            return metadata.description
        }
    }

    fun updateSongsList(update : Boolean) {
        serviceScope.launch {
            FetchMediaDataContinuation(update, firebaseMusicSource, null).invokeSuspend(Unit)
        }
    }


   /**
    * Completes a pending browse result once the source reports whether it is ready; a null flag
    * throws at the !! check.
    */
   inner class SourceReadyCallback(
        private val result: MediaBrowserServiceCompat.Result<MutableList<MediaBrowserCompat.MediaItem>>
    ) : Function1<Boolean?, Unit> {

       override fun invoke(isInitialized: Boolean?) {
            if (isInitialized!!) {
                try {
                    // Any exception from sendResult is ignored, so the first-load queueing below
                    // still runs.
                    result.sendResult(firebaseMusicSource.getMediaItems())
                } catch (e: Exception) {
                }
                // On the first success with items, all songs are queued from the first one without
                // starting playback.
                if (!songsListLoaded && firebaseMusicSource.mediaItems.isNotEmpty()) {
                    postSongs(firebaseMusicSource.mediaItems, firebaseMusicSource.mediaItems[0], false)
                    songsListLoaded = true
                }
            } else {
                // On failure, controllers receive a NETWORK_ERROR session event and the browser
                // receives a null list.
                mediaSession.sendSessionEvent("NETWORK_ERROR", null)
                result.sendResult(null)
            }
        }


    }

    /**
     * Every client gets the same root id, whatever its package or hints.
     */
    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: android.os.Bundle?): BrowserRoot =
        BrowserRoot("root_id", null)

    override fun onLoadChildren(parentId : String, result : MediaBrowserServiceCompat.Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        // Other parent ids get neither sendResult nor detach.
        if (parentId == "root_id") {

            val resultStatus = firebaseMusicSource.whenPrepared(SourceReadyCallback(result))

            // When whenPrepared returns false, detaching lets SourceReadyCallback send the result
            // later.
            if (!resultStatus) {
                try {
                    result.detach()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * The system will not recreate this service on its own after killing it.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return START_NOT_STICKY
    }

    /**
     * When the task is swiped away, the notification is hidden and coroutines are cancelled. The
     * listener is then removed before the player is stopped and released.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        musicNotificationManager.hideNotification()


        serviceScope.cancel()
        exoPlayer.removeListener(musicPlayerEventListener)
        exoPlayer.stop()
        exoPlayer.release()
    }

    /**
     * The session is deactivated before release, so controllers see it go inactive.
     */
    override fun onDestroy() {
        Log.i("isCallledinit","onDestroy: isCalled")
        musicNotificationManager.hideNotification()
        serviceScope.cancel()
        mediaSession.run {
            isActive = false
            release()
        }
        exoPlayer.release()
        super.onDestroy()
    }


    override fun onUnbind(intent: Intent?): Boolean {

        return super.onUnbind(intent)
    }

    /**
     * Logs the same message as onDestroy, then delegates.
     */
    override fun stopService(name: Intent?): Boolean {
        Log.i("isCallledinit","onDestroy: isCalled")
        return super.stopService(name)
    }

   /**
    * Runs on a new main-thread scope rather than serviceScope, so cancelling serviceScope does not
    * stop it.
    */
   private fun postSongs(list: List<MediaMetadataCompat>, itemToPlay: MediaMetadataCompat?, playNow: Boolean) {
            CoroutineScope(Dispatchers.Main).launch {
                // Starts at the item to play when it is in the list. Otherwise it starts at 0.
                val currentSongIndex = if (itemToPlay == null){
                    0
                }else if (list.indexOf(itemToPlay) <= 0){
                    0
                }else{
                    list.indexOf(itemToPlay)
                }

                val mediaSources = list.map { itemSource ->
                    ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(itemSource.description.mediaUri!!))
                }

                withContext(Dispatchers.Main) {

                    // Sources are set, then the start index is sought, then the player prepares,
                    // and only then is autoplay applied.
                    exoPlayer.setMediaSources(mediaSources)
                    exoPlayer.seekTo(currentSongIndex,0)

                    exoPlayer.prepare()
                    exoPlayer.playWhenReady = playNow

                }

            }
        }

    /**
     * Whether the player shuffles; any exception reading it is reported as off.
     */
    val isPlaying : Boolean get() {
        try {
            return exoPlayer.shuffleModeEnabled
        } catch (e: Exception) {
        }
        return false

    }


    /**
     * true selects REPEAT_MODE_ONE and false selects REPEAT_MODE_OFF; before injection it does
     * nothing.
     */
    fun setRepeatOne(shouldPlayNext : Boolean) {

            if (::exoPlayer.isInitialized) {
                // Repeat mode 0 is off, 1 repeats the current item
                if (!shouldPlayNext) exoPlayer.repeatMode = Player.REPEAT_MODE_OFF
                else if (shouldPlayNext) exoPlayer.repeatMode = Player.REPEAT_MODE_ONE

            }

    }

    fun setShuffleEnabled(shouldPlayNext: Boolean) {

        // Does nothing until the player has been injected.
        if (::exoPlayer.isInitialized) {
            exoPlayer.shuffleModeEnabled = shouldPlayNext

        }

    }

    /**
     * true for any mode but off, including REPEAT_MODE_ALL; false before injection.
     */
    fun isRepeatOn(): Boolean = ::exoPlayer.isInitialized && exoPlayer.repeatMode != Player.REPEAT_MODE_OFF

    fun isShuffleOn(): Boolean = ::exoPlayer.isInitialized && exoPlayer.shuffleModeEnabled

    /**
     * true only for REPEAT_MODE_ONE, so REPEAT_MODE_ALL gives false here even though isRepeatOn
     * gives true.
     */
    val isPlayerIdle : Boolean get() {
        return try {
            // Repeat mode 1 repeats the current item
            exoPlayer.repeatMode == Player.REPEAT_MODE_ONE
        } catch (e: Exception) {
            // An exception while reading the mode is reported as no repeat.
            false
        }
    }

}
