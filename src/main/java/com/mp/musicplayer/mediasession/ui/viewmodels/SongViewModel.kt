/*
 * Subscribes to the browser's "root_id" children at construction; their arrival posts the songs
 * and moves status from LOADING to SUCCESS. A coroutine in viewModelScope polls the connection
 * every 100 ms, posting the estimated position and the current track's duration. The loop runs
 * until the view model is cleared: the scope then cancels it, and onCleared drops the
 * subscription.
 */
package com.mp.musicplayer.mediasession.ui.viewmodels

import android.support.v4.media.MediaBrowserCompat
import android.os.SystemClock
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import model.SongModel
import music.MusicServiceConnection
import util.Status

/**
 * The songs the service plays and where playback stands, for the now-playing views.
 */
class SongViewModel(private val musicServiceConnection: MusicServiceConnection) : ViewModel() {
    private val _songs = MutableLiveData<List<SongModel>>()
    val songs: LiveData<List<SongModel>> = _songs

    /**
     * Starts as LOADING; only the subscription callback changes it, and only to SUCCESS.
     */
    private val _status = MutableLiveData(Status.LOADING)
    val status: LiveData<Status> = _status

    private val _songDuration = MutableLiveData<Long>()
    val songDuration: LiveData<Long> = _songDuration

    private val _playerPosition = MutableLiveData<Long>()
    val playerPosition: LiveData<Long> = _playerPosition

    private val subscription = object : MediaBrowserCompat.SubscriptionCallback() {
        override fun onChildrenLoaded(parentId: String, children: MutableList<MediaBrowserCompat.MediaItem>) {
            _songs.postValue(children.map {
                SongModel(0, it.mediaId ?: "", it.description.title.toString(), it.description.mediaUri.toString(),
                    it.description.subtitle.toString())
            })
            _status.postValue(Status.SUCCESS)
        }
    }

    init {
        musicServiceConnection.mediaBrowser.subscribe("root_id", subscription)
        viewModelScope.launch {
            while (true) {
                // The session tells the position when the state changes; while playing it moves on since.
                musicServiceConnection.playbackState.value?.let {
                    // Example: position 30000 ms reported at update time T, speed 1.0, now T+2500
                    // gives 32500 ms. When not playing, elapsed is 0 and the reported position
                    // stands.
                    val elapsed = if (it.state == PlaybackStateCompat.STATE_PLAYING) SystemClock.elapsedRealtime() - it.lastPositionUpdateTime else 0L
                    _playerPosition.postValue(it.position + (elapsed * it.playbackSpeed).toLong())
                }
                musicServiceConnection.nowPlaying.value?.let {
                    // MediaMetadataCompat.getLong gives 0 when the metadata has no duration entry.
                    _songDuration.postValue(it.getLong(MediaMetadataCompat.METADATA_KEY_DURATION))
                }
                // delay suspends instead of blocking the main thread, and it is where cancelling
                // viewModelScope ends the loop.
                delay(100L)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Unsubscribes with the same parent id and the same callback instance passed to subscribe
        // in init.
        musicServiceConnection.mediaBrowser.unsubscribe("root_id", subscription)
    }
}
