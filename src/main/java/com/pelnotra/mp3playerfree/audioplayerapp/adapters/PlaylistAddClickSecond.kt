/*
 * Behaves like PlaylistAddClick: any tap calls the adapter listener's onNewPlaylistClick, and the
 * tapped view is never read.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.adapters

import android.view.View
import kotlin.jvm.internal.Lambda

internal class PlaylistAddClickSecond(private val adapter: AllPlaylistAdapter) : Lambda<Unit>(1), Function1<View, Unit> {
    override operator fun invoke(it: View) {
        adapter.listener.onNewPlaylistClick()
    }
}
