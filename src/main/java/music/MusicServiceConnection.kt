/*
 * Connects a MediaBrowserCompat to MusicService as soon as the object is built, and republishes
 * what the session reports as LiveData. On connection, the callback builds mediaController from
 * the session token, registers for controller updates and seeds playbackState and nowPlaying with
 * the session's current values. Later changes arrive through ControllerCallback. mediaController
 * and transportControls can be used only after onConnected has run, because the lateinit
 * controller is unset before then.
 */
package music

import android.content.ComponentName
import android.content.Context
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.mp.musicplayer.mediasession.exoplayer.MusicService

/**
 * The app's one connection to MusicService: its browser, its controls, and the state it plays.
 */
class MusicServiceConnection(context: Context) {
    /**
     * Starts false and becomes false again on suspension, on failure or when the session is
     * destroyed, so observers can gate their use of transportControls on it.
     */
    private val _isConnected = MutableLiveData(false)
    val isConnected: LiveData<Boolean> = _isConnected

    private val _playbackState = MutableLiveData<PlaybackStateCompat>()
    val playbackState: LiveData<PlaybackStateCompat> = _playbackState

    private val _nowPlaying = MutableLiveData<MediaMetadataCompat>()
    val nowPlaying: LiveData<MediaMetadataCompat> = _nowPlaying

    lateinit var mediaController: MediaControllerCompat

    val transportControls: MediaControllerCompat.TransportControls
        get() = mediaController.transportControls

    /**
     * Declared before mediaBrowser because property initializers run in order, and the browser's
     * constructor needs this callback to be already set.
     */
    private val connectionCallback = ConnectionCallback(context)

    val mediaBrowser = MediaBrowserCompat(
        context,
        ComponentName(context, MusicService::class.java),
        connectionCallback,
        null
    ).apply { connect() }

    private inner class ConnectionCallback(private val context: Context) : MediaBrowserCompat.ConnectionCallback() {
        override fun onConnected() {
            mediaController = MediaControllerCompat(context, mediaBrowser.sessionToken).apply {
                registerCallback(ControllerCallback())
                // postValue delivers on the main thread, so this works from whatever thread the
                // callback runs on. Several posts made before delivery keep only the last value.
                _playbackState.postValue(playbackState)
                _nowPlaying.postValue(metadata)
            }
            // Posted after mediaController is assigned, so an observer that sees true can use
            // transportControls.
            _isConnected.postValue(true)
        }

        override fun onConnectionSuspended() {
            _isConnected.postValue(false)
        }

        override fun onConnectionFailed() {
            _isConnected.postValue(false)
        }
    }

    private inner class ControllerCallback : MediaControllerCompat.Callback() {
        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            _playbackState.postValue(state)
        }

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            _nowPlaying.postValue(metadata)
        }

        override fun onSessionDestroyed() {
            // A destroyed session is handled like a suspended connection: isConnected becomes
            // false, and the existing controller stays assigned.
            connectionCallback.onConnectionSuspended()
        }
    }
}
