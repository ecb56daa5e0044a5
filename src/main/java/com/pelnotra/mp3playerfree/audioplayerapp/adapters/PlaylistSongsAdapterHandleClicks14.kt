/*
 * Options-button handler that passes the song at the captured position in the adapter's songs list
 * to onSongOptionsClick.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.adapters

import android.view.View
import kotlin.jvm.internal.Lambda

internal class PlaylistSongsAdapterHandleClicks14(
    private val adapter: PlaylistSongsAdapter,
    private val position: Int,
) : Lambda<Unit>(1), (View) -> Unit {

    override fun invoke(p1: View) {
        adapter.songClickListener.onSongOptionsClick(adapter.songs[position])
    }
}
