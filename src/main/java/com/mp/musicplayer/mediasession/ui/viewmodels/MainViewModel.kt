/*
 * Exposes the music service connection's playback state and now-playing metadata to the UI and
 * sends transport commands through it. On creation it marks the media list as loading and
 * subscribes to the "root_id" browse node. onCleared removes that same subscription, so the id and
 * the callback instance must match in both places. playOrToggleSong compares the requested song
 * with currentMediaItem. On a match with a prepared player it resumes or pauses in place;
 * otherwise it starts the song by media id after a short delay on the main thread.
 */
package com.mp.musicplayer.mediasession.ui.viewmodels

import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import callbacks.MediaBrowseCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.SongModel
import music.MusicServiceConnection
import util.Resource
import util.Status

/**
 * Holds the UI state for the music
 */
class MainViewModel(val musicServiceConnection: MusicServiceConnection) : ViewModel() {

    /**
     * Starts in LOADING status from init; postValue delivers the value on the main thread, so it
     * may be called from any thread.
     */
    val mediaItems = MutableLiveData<Resource<List<SongModel>>>()

    val playbackState: LiveData<PlaybackStateCompat> = musicServiceConnection.playbackState

    var nowPlayingMetadata: LiveData<MediaMetadataCompat> = musicServiceConnection.nowPlaying

    /**
     * Exposed as a plain field to Java callers; playOrToggleSong reads its title and id to decide
     * whether a request targets the song already loaded.
     */
    @JvmField var currentMediaItem = MutableLiveData<SongModel>()

    /**
     * The same instance must be passed to subscribe and unsubscribe, so it is kept in a field.
     */
    private val rootSubscriptionCallback = MediaBrowseCallback(this)

    init {
        mediaItems.postValue(Resource(Status.LOADING, null, null))
        musicServiceConnection.mediaBrowser.subscribe("root_id", rootSubscriptionCallback)
    }


    override fun onCleared() {
        super.onCleared()
        musicServiceConnection.mediaBrowser.unsubscribe("root_id", rootSubscriptionCallback)

    }

    fun playOrToggleSong(mediaItem: SongModel, toggle: Boolean = false) {
        Log.i("btnPlay", "playOrToggleSong: ")
        // Without any playback state the player also counts as prepared
        val isPrepared = playbackState.value?.let {
            // Only these four states count as prepared; for example STATE_NONE or STATE_ERROR
            // gives false, so the song is started again by media id.
            it.state in arrayOf(
                PlaybackStateCompat.STATE_PLAYING,
                PlaybackStateCompat.STATE_PAUSED,
                PlaybackStateCompat.STATE_BUFFERING,
                PlaybackStateCompat.STATE_STOPPED
            )
        } ?: true
        val mediaItemId = mediaItem.id
        Log.d("cggfhfhf", "playOrToggleSong: ")
        // Both title and id must match the current item; a different song with the same title
        // still takes the else branch.
        if (isPrepared
            && mediaItem.title == currentMediaItem.value?.title
            && mediaItemId == currentMediaItem.value?.id
        ) {
            Log.d("cggfhfhf", "playOrToggleSong:  if ")
            // If isPrepared was true only because no playback state exists, nothing is sent here.
            playbackState.value?.let { playbackState ->
                when {
                    // The playing check comes first, so a playing session that also advertises
                    // ACTION_PLAY is never sent play(); with toggle false a playing song is left
                    // running.
                    playbackState.state == PlaybackStateCompat.STATE_BUFFERING
                            || playbackState.state == PlaybackStateCompat.STATE_PLAYING ->
                        if (toggle) musicServiceConnection.transportControls.pause()
                    (playbackState.actions and PlaybackStateCompat.ACTION_PLAY) != 0L
                            || ((playbackState.actions and PlaybackStateCompat.ACTION_PLAY_PAUSE) != 0L
                            && playbackState.state == PlaybackStateCompat.STATE_PAUSED) ->
                        musicServiceConnection.transportControls.play()
                    else -> Unit
                }
            }
        } else {
            try {
                // After 50 ms the command is sent on the main thread; it is skipped for an empty id.
                CoroutineScope(Dispatchers.IO).launch {
                    delay(50)
                    withContext(Dispatchers.Main) {
                        // mediaId, not the id used in the comparison above, is what the service
                        // receives.
                        if (mediaItem.mediaId.isNotEmpty()) {
                            Log.d("cggfhfhf", "playOrToggleSong: else")
                            musicServiceConnection.transportControls.playFromMediaId(mediaItem.mediaId, null)
                        }
                    }
                }
            } catch (e: java.lang.IllegalStateException) {

            }
        }
    }
    fun skipToPrevious() {
        musicServiceConnection.transportControls.skipToPrevious()
    }

    /**
     * Pause is sent whatever the current state or advertised actions are.
     */
    fun pause() {
        musicServiceConnection.transportControls.pause()
        playbackState.value?.let { playbackState ->
            when {
                playbackState.state == PlaybackStateCompat.STATE_BUFFERING
                        || playbackState.state == PlaybackStateCompat.STATE_PLAYING ->
                    musicServiceConnection.transportControls.pause()
                (playbackState.actions and PlaybackStateCompat.ACTION_PLAY) != 0L
                        || ((playbackState.actions and PlaybackStateCompat.ACTION_PLAY_PAUSE) != 0L
                        && playbackState.state == PlaybackStateCompat.STATE_PAUSED) ->
                    musicServiceConnection.transportControls.pause()
                else -> musicServiceConnection.transportControls.pause()
            }
        }
    }


    class RootSubscriptionCallback : MediaBrowserCompat.SubscriptionCallback()

}
