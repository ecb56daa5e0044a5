/*
 * A named no-argument function that runs the wrapped action when invoked.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.repository

internal class DeleteSongsInPlaylistAction(private val action: () -> Unit) : () -> Unit {
    override fun invoke() = action()
}
