/*
 * Pause callback for the single player; its empty body makes each call a no-op.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.service

internal val SinglePlayerPauseNoop: () -> Unit = {}
