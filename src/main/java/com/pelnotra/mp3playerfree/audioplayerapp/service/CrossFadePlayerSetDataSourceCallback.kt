/*
 * Stores the prepared flag as the player's isInitialized state first, then forwards the same flag
 * unchanged to the wrapped callback.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.service

internal class CrossFadePlayerSetDataSourceCallback(
    private val player: CrossFadePlayer,
    private val callback: (Boolean) -> Unit,
) : (Boolean) -> Unit {
    override fun invoke(prepared: Boolean) {
        player.isInitialized = prepared
        callback(prepared)
    }
}
