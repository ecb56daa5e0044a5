package com.mp.musicplayer.mediasession.ui.viewmodels

import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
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
                musicServiceConnection.playbackState.value?.let { _playerPosition.postValue(it.position) }
                musicServiceConnection.nowPlaying.value?.let {
                    _songDuration.postValue(it.getLong(MediaMetadataCompat.METADATA_KEY_DURATION))
                }
                delay(100L)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        musicServiceConnection.mediaBrowser.unsubscribe("root_id", subscription)
    }
}
