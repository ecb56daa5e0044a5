/*
 * Turns a call with no arguments into a call to the wrapped callback, always passing false.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.service

internal class PlaybackManagerPauseCallback(
    private val callback: (Boolean) -> Unit,
    ) : () -> Unit {
    override fun invoke() {
        callback(false)
    }
}
