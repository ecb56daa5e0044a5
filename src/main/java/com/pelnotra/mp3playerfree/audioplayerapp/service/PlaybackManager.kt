/*
 * Holds the music service's AudioPlayback and wraps its start and pause in volume fades. The
 * engine is picked once, at construction: CrossFadePlayer when cross_fade_duration (default 3000)
 * is above 0, otherwise SinglePlayer. play and pause first cancel any running fade in fade, so two
 * animators never fight over the volume. A cancelled fade skips its completion step, which keeps a
 * pending fade-out pause from firing after a later play.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.service

import android.animation.ValueAnimator
import android.content.Context
import com.bumptech.glide.DebugLogger
import player.AudioPlayback
import xc.SharedPrefUtils

/**
 * The music service's player: CrossFadePlayer while a cross-fade is set (cross_fade_duration),
 * else SinglePlayer; play and pause fade the volume over audio_fade_duration.
 */
class PlaybackManager(private val context: Context) {
    /**
     * Read anew on each use, so changed settings apply at the next play or pause.
     */
    private val prefs get() = SharedPrefUtils.getInstance(context).sharedPreferences
    var playbackLocation = PlaybackLocation.LOCAL
    var player: AudioPlayback? =
        if (prefs.getFloat("cross_fade_duration", 3000f) > 0) CrossFadePlayer(context) else SinglePlayer(context)
    private var fade: ValueAnimator? = null

    /**
     * In milliseconds, default 500. A value of 0 or less turns the fades off.
     */
    private val fadeDuration get() = prefs.getFloat("audio_fade_duration", 500f).toLong()

    fun enginePlayer() = player?.engine()

    /** onPlay gets true while the volume fades in. */
    fun play(onPlay: (Boolean) -> Unit) {
        val player = player ?: return
        // Handed to start in both branches, so the caller always hears back from the player.
        val callback = PlaybackManagerPlayResultCallback(this, onPlay)
        // Cancelling a running fade-out here also drops its pending pause.
        fade?.cancel()
        // Fades in only from a stopped state. For example, with 500 ms while paused, the volume is
        // set to 0, playback starts, and the volume rises to 1 over 500 ms.
        if (fadeDuration > 0 && !player.isPlaying()) {
            player.setVolume(0f)
            player.start(callback)
            fadeVolume(player, 0f, 1f, PlaybackManagerPlayNoop)
        } else {
            // If the player is already playing, or fading is off, it goes straight to full volume,
            // undoing any half-done fade-out.
            player.setVolume(1f)
            player.start(callback)
        }
    }

    /** onPause gets true when a fade-out starts, and false once the player has paused. */
    fun pause(force: Boolean, onPause: (Boolean) -> Unit) {
        val player = player ?: return
        fade?.cancel()
        // Pauses at once when forced, when fading is off, or when the player is not playing.
        if (force || fadeDuration <= 0 || !player.isPlaying()) {
            player.pause(PlaybackManagerPauseNestedCallback(onPause))
        } else {
            // The caller hears true before the fade. player.pause runs only after the fade
            // completes uncancelled, and then reports false.
            onPause(true)
            fadeVolume(player, 1f, 0f) { player.pause(PlaybackManagerPauseCallback(onPause)) }
        }
    }

    private fun fadeVolume(player: AudioPlayback, from: Float, to: Float, onFaded: () -> Unit) {
        // The new animator replaces whatever fade held, and callers cancel the previous one first.
        fade = ValueAnimator.ofFloat(from, to).apply {
            duration = fadeDuration
            addUpdateListener { player.setVolume(it.animatedValue as Float) }
            addListener(object : android.animation.AnimatorListenerAdapter() {
                // One flag per animation, since Android calls onAnimationEnd after
                // onAnimationCancel too.
                var cancelled = false

                override fun onAnimationCancel(animation: android.animation.Animator) {
                    cancelled = true
                }

                override fun onAnimationEnd(animation: android.animation.Animator) {
                    // Clears the field only while it still holds this animation, so a newer fade
                    // is never dropped.
                    if (fade === animation) fade = null
                    if (!cancelled) onFaded()
                }
            })
            start()
        }
    }

    fun onPlaybackStopped() {
        // Keeps a running fade from changing the volume or pausing after playback has stopped.
        fade?.cancel()
        DebugLogger.debugLog(this, "playback stopped")
    }
}
