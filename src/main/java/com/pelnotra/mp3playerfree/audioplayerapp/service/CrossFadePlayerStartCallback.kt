/*
 * Wraps a callback and passes it false on every call, whether started is true or false.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.service

internal class CrossFadePlayerStartCallback(
    private val callback: (Boolean) -> Unit,
) : (Boolean) -> Unit {
    override fun invoke(started: Boolean) {
        if (started) callback(false) else callback(false)
    }
}
