/*
 * Click handler for a song row that reports the position captured when it was built, and the
 * adapter's whole item list read as songs, to the song click listener.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.adapters

import android.view.View
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song
import kotlin.jvm.internal.Lambda

internal class MoreFromArtistAdapterHandleClicks1(
    private val adapter: MoreFromArtistAdapter,
    private val position: Int,
) : Lambda<Unit>(1), (View) -> Unit {

    override fun invoke(p1: View) {
        adapter.songClickListener.onSongClick(
            position,
            adapter.items as MutableList<Song>
        )
    }
}
