/*
 * Plays the queue on one ExoPlayer engine that steps from song to song by itself. Every playback,
 * seek, volume and mode call goes straight to that engine. After release nulls the engine, each
 * call becomes a no-op or returns a default.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.service

import android.content.Context
import androidx.media3.common.C
import androidx.media3.exoplayer.ExoPlayer
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song
import player.AudioPlayback
import player.PlaybackCallbacks

/** One engine that plays the queue from song to song. */
class SinglePlayer(context: Context) : AudioPlayback {
    /**
     * Nulled only by release.
     */
    private var player: ExoPlayer? = ExoPlayer.Builder(context).build()
    private var callbacks: PlaybackCallbacks? = null
    /**
     * Stays C.INDEX_UNSET until setDataSource or setQueueIndex sets it.
     */
    private var queueIndex = C.INDEX_UNSET

    override fun setCallbacks(callbacks: PlaybackCallbacks) {
        this.callbacks = callbacks
    }

    /**
     * There is nothing to start here; a single engine needs no background work.
     */
    override fun setUp() {}

    override fun engine() = player

    override fun queueIndex() = queueIndex

    override fun setQueueIndex(index: Int) {
        queueIndex = index
    }

    override fun isPlaying() = player?.isPlaying == true

    override fun position() = player?.currentPosition ?: 0L

    /**
     * An unknown duration (C.TIME_UNSET) is reported as 0.
     */
    override fun duration() = player?.duration?.takeIf { it != C.TIME_UNSET } ?: 0L

    override fun audioSessionId() = player?.audioSessionId ?: 0

    override fun setDataSource(songs: List<Song>, onPrepared: (Boolean) -> Unit, fromQueueIndex: Boolean) {
        // After release, onPrepared(false) is reported and nothing else happens.
        val engine = player ?: return onPrepared(false)
        // With fromQueueIndex the engine resumes at the service's currentIndex (0 without
        // callbacks). Otherwise it starts at the first song.
        queueIndex = if (fromQueueIndex) callbacks?.currentIndex ?: 0 else 0
        engine.setMediaItems(songs.map(MusicService::buildMediaItem), queueIndex, 0L)
        engine.prepare()
        // The callback gets whether the list had any song. Preparation may still be running when
        // it fires.
        SinglePlayerSetDataSourceCallback(this, onPrepared)(songs.isNotEmpty())
    }

    override fun start(onStarted: (Boolean) -> Unit) {
        player?.play()
        // Reports whether an engine existed to play, not whether playback began.
        SinglePlayerStartCallback(onStarted)(player != null)
    }

    override fun pause(onPaused: () -> Unit) {
        player?.pause()
        onPaused()
    }

    override fun seek(position: Long) {
        player?.seekTo(position)
    }

    override fun setVolume(volume: Float) {
        player?.volume = volume
    }

    override fun setShuffleModeOn(shuffle: Boolean) {
        player?.shuffleModeEnabled = shuffle
    }

    override fun setRepeatMode(mode: Int) {
        player?.repeatMode = mode
    }

    override fun release() {
        player?.release()
        // From here on every call skips the engine.
        player = null
    }
}
