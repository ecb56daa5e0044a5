/*
 * Pause callback for the cross-fade player; its empty body makes invoking it a no-op.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.service

internal val CrossFadePlayerPauseCallback: () -> Unit = {}
