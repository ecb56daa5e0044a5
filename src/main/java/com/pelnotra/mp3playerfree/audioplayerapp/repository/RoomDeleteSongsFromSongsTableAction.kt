/*
 * A suspend wrapper that runs action once on the caller's coroutine, without switching dispatcher.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.repository

internal suspend fun deleteSongsFromSongsTableAction(action: () -> Unit) = action()
