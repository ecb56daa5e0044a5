package player

import androidx.media3.exoplayer.ExoPlayer
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song

/** A local player of the music service's queue: SinglePlayer, or CrossFadePlayer while cross-fade is set. */
interface AudioPlayback {
    /**
     * Must come before setUp, which relies on these callbacks.
     */
    fun setCallbacks(callbacks: PlaybackCallbacks)

    /** Settings the player reads once the service has its callbacks in place. */
    fun setUp()

    /** The engine playing the current song. */
    fun engine(): ExoPlayer?

    fun queueIndex(): Int
    fun setQueueIndex(index: Int)
    fun isPlaying(): Boolean
    fun position(): Long
    fun duration(): Long
    fun audioSessionId(): Int

    /** Makes songs the engine's items, at the callbacks' current index when fromQueueIndex. */
    fun setDataSource(songs: List<Song>, onPrepared: (Boolean) -> Unit, fromQueueIndex: Boolean)
    fun start(onStarted: (Boolean) -> Unit)
    fun pause(onPaused: () -> Unit)
    fun seek(position: Long)
    fun setVolume(volume: Float)
    fun setShuffleModeOn(shuffle: Boolean)
    /**
     * mode is 0 off, 1 repeat one or 2 repeat all.
     */
    fun setRepeatMode(mode: Int)
    fun release()
}
