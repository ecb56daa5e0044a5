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

import k6.p_2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import w4.s_2
import w4.y0_2

import service.BaseMusicService
import service.FirebaseMusicSource
import service.MusicNotificationManager

import callbacks.MusicPlaybackPreparer
import callbacks.MusicPlayerEventListener
import callbacks.PlayerNotificationListener

class MusicService : BaseMusicService() {

    @Inject
    lateinit var exoPlayer: s_2

    @Inject
    lateinit var dataSourceFactory : p_2.a_2

    @Inject
    lateinit var musicNotificationManager: MusicNotificationManager

    private val serviceJob = g.m_2.a()

    private val serviceScope = CoroutineScope(Dispatchers.Main + serviceJob)

    private lateinit var mediaSession: MediaSessionCompat
    var mediaSessionConnector: b5.a_2? = null

    @Inject
    lateinit var firebaseMusicSource: FirebaseMusicSource

    private var isForeground = false

    private var currentMetadata: MediaMetadataCompat? = null

    lateinit var musicPlayerEventListener: MusicPlayerEventListener

    var mediaSessionPlaybackPreparer: MusicPlaybackPreparer? = null


    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: MusicService? = null

        /**
         * Returns the service recorded in onCreate. Called before that, it builds a plain object
         * that onCreate has not set up.
         */
        fun getInstance(): MusicService {
            if (instance == null) instance = MusicService()

            return instance!!
        }
    }

    var songsListLoaded = false

    override fun onCreate() {
        super.onCreate()

        // Creates a data source up front; the result is not used.
        dataSourceFactory.a()

        // Build a PendingIntent that can be used to launch the UI.
        val context = this
        // The launch intent can be null. In that case no session activity is set.
        val sessionIntent = packageManager?.getLaunchIntentForPackage(packageName)
        var sessionActivityPendingIntent: PendingIntent? = null
        if (sessionIntent != null) {
            val flags = PendingIntent.FLAG_IMMUTABLE
            sessionActivityPendingIntent = PendingIntent.getBroadcast(context, 0, sessionIntent, flags)
            // Tapping the session opens MainActivity on musicPlayingFragment with shouldShowAds
            // false.
            sessionActivityPendingIntent = NavDeepLinkBuilder(context)
                .setArguments(bundleOf("shouldShowAds" to false))
                .setComponentName(MainActivity::class.java)
                .setGraph(R.navigation.nav_graph)
                .setDestination(R.id.musicPlayingFragment)
                .createPendingIntent()
        }


        // Recorded before the session is built, so getInstance returns this running service.
        instance = this
        mediaSession = MediaSessionCompat(context, "MusicService")
            .apply {
                setSessionActivity(sessionActivityPendingIntent)
                isActive = true
            }
        // MediaBrowserServiceCompat needs the session token set here before browser clients can
        // connect.
        sessionToken = mediaSession.sessionToken

        musicNotificationManager =
            MusicNotificationManager(this, mediaSession.sessionToken, PlayerNotificationListener(this)) {

            }

        updateSongsList(true)

        mediaSessionPlaybackPreparer = null
        // When a client prepares an item, it becomes the current metadata and the whole song list
        // is loaded with playNow true.
        mediaSessionPlaybackPreparer = MusicPlaybackPreparer(firebaseMusicSource) {
            currentMetadata = it
            postSongs(firebaseMusicSource.songs, it, true)
        }

        mediaSessionConnector = null
        mediaSessionConnector = b5.a_2(mediaSession)
        mediaSessionConnector?.setPlaybackPreparer(mediaSessionPlaybackPreparer)

        mediaSessionConnector?.setQueueNavigator(MediaDescriptionAdapter())

        mediaSessionConnector?.setPlayer(exoPlayer)

        // The listener is only attached and the notification only shown if no listener has been
        // created yet.
        if (!::musicPlayerEventListener.isInitialized) {
            musicPlayerEventListener = MusicPlayerEventListener(this)
            exoPlayer.C(musicPlayerEventListener)
            if (::musicNotificationManager.isInitialized) {
                musicNotificationManager.showNotificationForPlayer(exoPlayer)
            }
        }
    }

    inner class MediaDescriptionAdapter : b5.b_2(mediaSession) {


        override fun n(player: y0_2, windowIndex: Int): MediaDescriptionCompat {
            // An out-of-range window index falls back to the first song. An empty list still
            // throws here.
            val qq = if (firebaseMusicSource.songs.size > windowIndex) firebaseMusicSource.songs[windowIndex] else firebaseMusicSource.songs[0]

            return qq.description
        }
    }

    fun updateSongsList(update : Boolean) {
        serviceScope.launch {
            firebaseMusicSource.fetchMediaData(update)
        }
    }


   /**
    * Passed to whenReady and invoked once the song source has finished loading or has failed.
    */
   inner class SourceReadyCallback(
        private val result: MediaBrowserServiceCompat.Result<MutableList<MediaBrowserCompat.MediaItem>>
    ) : Function1<Boolean?, Unit> {

       override fun invoke(isInitialized: Boolean?) {
            if (isInitialized!!) {
                try {
                    // Errors from sending the result are ignored so the first-load step below
                    // still runs.
                    result.sendResult(firebaseMusicSource.asMediaItems())
                } catch (e: Exception) {
                }
                // On the first successful load, the songs are queued once starting at the first
                // song, without forcing playback.
                if (!songsListLoaded && firebaseMusicSource.songs.isNotEmpty()) {
                    postSongs(firebaseMusicSource.songs, firebaseMusicSource.songs[0], false)
                    songsListLoaded = true
                }
            } else {
                // On failure, clients get a NETWORK_ERROR session event and a null result.
                mediaSession.sendSessionEvent("NETWORK_ERROR", null)
                result.sendResult(null)
            }
        }


    }

    override fun onLoadChildren(parentId : String, result : MediaBrowserServiceCompat.Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        if (parentId == "root_id") {

            // A false return means the source is not ready yet. The result is detached so the
            // callback can send it later.
            val resultStatus = firebaseMusicSource.whenReady(SourceReadyCallback(result))

            if (!resultStatus) {
                try {
                    result.detach()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The system does not recreate the service after killing it.
        return START_NOT_STICKY
    }

    /**
     * When the task is swiped away, the notification is hidden and coroutines are cancelled. The
     * listener is then removed before the player is stopped and a() is called.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)
        musicNotificationManager.hideNotification()


        serviceScope.cancel()
        exoPlayer.L(musicPlayerEventListener)
        exoPlayer.stop()
        exoPlayer.a()
    }

    override fun onDestroy() {
        Log.i("isCallledinit","onDestroy: isCalled")
        musicNotificationManager.hideNotification()
        super.onDestroy()
    }


    override fun onUnbind(intent: Intent?): Boolean {

        return super.onUnbind(intent)
    }

    override fun stopService(name: Intent?): Boolean {
        Log.i("isCallledinit","onDestroy: isCalled")
        return super.stopService(name)
    }

   private fun postSongs(list: List<MediaMetadataCompat>, itemToPlay: MediaMetadataCompat?, playNow: Boolean) {
            CoroutineScope(Dispatchers.Main).launch {
                // Stays on the player's current index only when metadata has been set and the
                // index is positive. Otherwise it starts at 0.
                val currentSongIndex = if (currentMetadata == null){
                    0
                }else if (exoPlayer.a <= 0){
                    0
                }else{
                    exoPlayer.a
                }

                val mediaSources = list.map { itemSource ->
                    mp_ProgressiveMediaSource(dataSourceFactory, itemSource.description.mediaUri)
                }

                withContext(Dispatchers.Main) {

                    exoPlayer.Z(mediaSources)
                    exoPlayer.a0(currentSongIndex,0)

                    exoPlayer.a()

                }

            }
        }

    /**
     * Any exception reading the player state is reported as not playing.
     */
    val isPlaying : Boolean get() {
        try {
            return exoPlayer.F()
        } catch (e: Exception) {
        }
        return false

    }


    fun setRepeatOne(shouldPlayNext : Boolean) {

            if (::exoPlayer.isInitialized) {
                // Repeat mode 0 is off, 1 repeats the current item
                if (!shouldPlayNext) exoPlayer.T(0)
                else if (shouldPlayNext) exoPlayer.T(1)

            }

    }

    fun setShuffleEnabled(shouldPlayNext: Boolean) {

        if (::exoPlayer.isInitialized) {
            // Passes the flag straight to the player, and does nothing before the player is
            // injected.
            exoPlayer.q(shouldPlayNext)

        }

    }

    val isPlayerIdle : Boolean get() {
        return try {
            // Playback state 1 is idle
            exoPlayer.k0() == 1
        } catch (e: Exception) {
            // An exception while reading the state is reported as not idle.
            false
        }
    }

}
