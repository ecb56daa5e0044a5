/*
 * Plays the queue on two ExoPlayer engines so that the end of one song can overlap the start of
 * the next. currentPlayer picks which engine engine() returns, and other() returns the second one.
 * Every playback, seek, volume and mode call goes only to engine(). startCrossFade copies the
 * queue onto the idle engine at the next song and flips currentPlayer. It then animates the two
 * volumes against each other, and while that runs fadeAnimator is non-null, which blocks a second
 * fade. release cancels the setUp coroutine and the animator and frees both engines, after which
 * every call is a no-op or returns a default.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.service

import android.animation.ValueAnimator
import android.content.Context
import androidx.media3.common.C
import androidx.media3.exoplayer.ExoPlayer
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import player.AudioPlayback
import player.PlaybackCallbacks
import xc.SharedPrefUtils

/**
 * Two engines: while one plays, the other takes over the next song for the last
 * cross_fade_duration of it, their volumes crossing over that time.
 */
class CrossFadePlayer(private val context: Context) : AudioPlayback {
    /**
     * Both engines are built at construction and nulled only by release.
     */
    private var playerOne: ExoPlayer? = ExoPlayer.Builder(context).build()
    private var playerTwo: ExoPlayer? = ExoPlayer.Builder(context).build()
    /**
     * Only startCrossFade flips this. Which engine is current decides where all other calls land.
     */
    private var currentPlayer = CurrentPlayer.PLAYER_ONE
    private var callbacks: PlaybackCallbacks? = null
    /**
     * Stays C.INDEX_UNSET until setDataSource or setQueueIndex sets it.
     */
    private var queueIndex = C.INDEX_UNSET
    /**
     * The Job launched by setUp, kept so that release can cancel it.
     */
    private var durationListener: Job? = null
    /**
     * Non-null only while a cross-fade runs. setDataSource and pause end it early so that the
     * volumes settle before they act.
     */
    private var fadeAnimator: ValueAnimator? = null
    /**
     * Never set inside this class. start reports this value to its callback, not whether play
     * succeeded.
     */
    var isInitialized = false

    /** The cross-fade in seconds (stored in milliseconds). */
    val crossFadeDuration: Float
        get() = SharedPrefUtils.getInstance(context).sharedPreferences.getFloat("cross_fade_duration", 3000f) / 1000

    /**
     * The engine that engine() does not return; for example, with PLAYER_ONE current this is
     * playerTwo.
     */
    private fun other() = if (currentPlayer == CurrentPlayer.PLAYER_TWO) playerOne else playerTwo

    override fun setCallbacks(callbacks: PlaybackCallbacks) {
        // Kept so that setDataSource can read the service's currentIndex and startCrossFade can
        // report the song change.
        this.callbacks = callbacks
        // The service follows the engine it is handed first; the second one is followed the same way.
        playerTwo?.addListener(PlayerStateListener(callbacks, playerTwo!!))
    }

    override fun setUp() {
        // Runs on the main dispatcher until release cancels the job.
        durationListener = MainScope().launch { crossFadePlayerDurationListenerStart(this@CrossFadePlayer) }
    }

    /**
     * PLAYER_TWO selects playerTwo, and anything else selects playerOne.
     */
    override fun engine() = if (currentPlayer == CurrentPlayer.PLAYER_TWO) playerTwo else playerOne

    override fun queueIndex() = queueIndex

    override fun setQueueIndex(index: Int) {
        queueIndex = index
    }

    override fun isPlaying() = engine()?.isPlaying == true

    fun currentPosition() = position()

    override fun position() = engine()?.currentPosition ?: 0L

    /**
     * An unknown duration (C.TIME_UNSET, such as before the engine is prepared) is reported as 0.
     */
    override fun duration() = engine()?.duration?.takeIf { it != C.TIME_UNSET } ?: 0L

    override fun audioSessionId() = engine()?.audioSessionId ?: 0

    override fun setDataSource(songs: List<Song>, onPrepared: (Boolean) -> Unit, fromQueueIndex: Boolean) {
        // Once release has run there is no engine, so onPrepared(false) is reported and nothing
        // else happens.
        val engine = engine() ?: return onPrepared(false)
        // end() jumps the animator to its final value and fires doOnEnd, so a half-done fade stops
        // the old engine and restores both volumes before the new queue loads.
        fadeAnimator?.end()
        // Only the current engine should sound after a new queue is set.
        other()?.stop()
        // With fromQueueIndex the engine resumes at the service's currentIndex (0 when no
        // callbacks are set). Otherwise it starts at the first song.
        queueIndex = if (fromQueueIndex) callbacks?.currentIndex ?: 0 else 0
        // A fade may have left this engine at volume 0.
        engine.volume = 1f
        engine.setMediaItems(songs.map(MusicService::buildMediaItem), queueIndex, 0L)
        engine.prepare()
        // The callback gets whether the list had any song. ExoPlayer prepares asynchronously, so
        // the engine may still be preparing at this point.
        CrossFadePlayerSetDataSourceCallback(this, onPrepared)(songs.isNotEmpty())
    }

    /**
     * The other engine takes the current engine's queue at the next song and plays it; the
     * volumes cross over crossFadeDuration, then the old engine stops.
     */
    fun startCrossFade() {
        val old = engine() ?: return
        val next = other() ?: return
        // Does nothing while a fade already runs, when the old engine is not playing, or when it
        // has no next item. nextMediaItemIndex follows the shuffle and repeat modes, so it is
        // unset at the queue's end with repeat off.
        if (fadeAnimator != null || !old.isPlaying || old.nextMediaItemIndex == C.INDEX_UNSET) return
        // Copies the whole queue in timeline order so the new engine can keep going past the next
        // song.
        val items = (0 until old.mediaItemCount).map(old::getMediaItemAt)
        // The same shuffle and repeat modes keep the new engine's later song choices in step with
        // the old one's.
        next.shuffleModeEnabled = old.shuffleModeEnabled
        next.repeatMode = old.repeatMode
        // The new engine starts silent and the animator raises it.
        next.volume = 0f
        // Flipped before the new engine plays, so position, duration, pause and every other call
        // follow the new engine from here on.
        currentPlayer = if (currentPlayer == CurrentPlayer.PLAYER_TWO) CurrentPlayer.PLAYER_ONE else CurrentPlayer.PLAYER_TWO
        // The new engine starts at the old one's next item, from 0 ms. For example, with the old
        // engine on item 3 of 10 and shuffle off, the new engine starts at item 4.
        next.setMediaItems(items, old.nextMediaItemIndex, 0L)
        next.prepare()
        next.play()
        // The advance is reported here because the new engine reaches the song through
        // setMediaItems, not through an automatic transition.
        callbacks?.onTrackWentToNext()
        fadeAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            // Converts seconds back to milliseconds; for example, 3.0 gives 3000 ms.
            duration = (crossFadeDuration * 1000).toLong()
            addUpdateListener {
                // The two volumes always sum to 1. At 0.25 the new engine plays at 0.25 and the
                // old one at 0.75.
                val volume = it.animatedValue as Float
                next.volume = volume
                old.volume = 1f - volume
            }
            doOnEnd {
                // This runs on natural end, on end() and also on cancel() from release. The old
                // engine is stopped and set back to full volume for its next use as the incoming
                // engine.
                old.stop()
                old.volume = 1f
                next.volume = 1f
                // Clearing the field lets the next startCrossFade run.
                fadeAnimator = null
            }
            start()
        }
    }

    override fun start(onStarted: (Boolean) -> Unit) {
        engine()?.play()
        // The callback gets isInitialized, whatever play() did.
        CrossFadePlayerStartCallback(onStarted)(isInitialized)
    }

    override fun pause(onPaused: () -> Unit) {
        // Ending the fade stops the outgoing engine and puts the current one at full volume before
        // it is paused.
        fadeAnimator?.end()
        engine()?.pause()
        onPaused()
    }

    override fun seek(position: Long) {
        engine()?.seekTo(position)
    }

    override fun setVolume(volume: Float) {
        // During a cross-fade the animator's next update overwrites this value.
        engine()?.volume = volume
    }

    override fun setShuffleModeOn(shuffle: Boolean) {
        // Only the current engine changes. The other engine copies the mode at the next
        // startCrossFade.
        engine()?.shuffleModeEnabled = shuffle
    }

    override fun setRepeatMode(mode: Int) {
        engine()?.repeatMode = mode
    }

    override fun release() {
        // The coroutine and the animator go first, so the animator's end action still reaches live
        // engines before they are released.
        durationListener?.cancel()
        fadeAnimator?.cancel()
        playerOne?.release()
        playerTwo?.release()
        playerOne = null
        playerTwo = null
    }
}

/**
 * Runs action from onAnimationEnd, which Android also calls after a cancel.
 */
private fun ValueAnimator.doOnEnd(action: () -> Unit) = addListener(object : android.animation.AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: android.animation.Animator) = action()
})
