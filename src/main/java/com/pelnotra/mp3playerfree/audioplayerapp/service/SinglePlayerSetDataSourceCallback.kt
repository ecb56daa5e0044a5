/*
 * Passes the prepared flag unchanged to the wrapped callback without setting any state on the
 * player it holds.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.service

internal class SinglePlayerSetDataSourceCallback(
    private val player: SinglePlayer,
    private val callback: (Boolean) -> Unit,
) : (Boolean) -> Unit {
    override fun invoke(prepared: Boolean) {
        callback(prepared)
    }
}
