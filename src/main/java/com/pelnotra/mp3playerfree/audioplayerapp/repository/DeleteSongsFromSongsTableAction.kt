/*
 * Wraps a lambda as a named function type; invoking it runs action directly.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.repository

internal class DeleteSongsFromSongsTableAction(private val action: () -> Unit) : () -> Unit {
    override fun invoke() = action()
}
