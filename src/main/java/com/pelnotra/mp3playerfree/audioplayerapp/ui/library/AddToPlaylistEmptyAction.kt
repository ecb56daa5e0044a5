/*
 * A singleton callback that does nothing, for calls that require onDone.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.ui.library

object AddToPlaylistEmptyAction : () -> Unit {
    override fun invoke() {}
}
