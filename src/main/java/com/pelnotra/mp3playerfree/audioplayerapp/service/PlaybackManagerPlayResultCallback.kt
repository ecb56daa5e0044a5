/*
 * Logs the playback result, using the given PlaybackManager as the log context, then passes the
 * same Boolean unchanged to the wrapped callback.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.service

import com.bumptech.glide.DebugLogger

internal class PlaybackManagerPlayResultCallback(
    private val logContext: PlaybackManager,
    private val callback: (Boolean) -> Unit,
) : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        DebugLogger.debugLog(logContext, "finalCheck playback = $result")
        callback(result)
    }
}
