/*
 * Forwards any tap to the adapter listener's onNewPlaylistClick and ignores which view was tapped.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.adapters

import android.view.View
import kotlin.jvm.internal.Lambda

internal class PlaylistAddClick(private val adapter: AllPlaylistAdapter) : Lambda<Unit>(1), Function1<View, Unit> {
    override operator fun invoke(it: View) {
        adapter.listener.onNewPlaylistClick()
    }
}
