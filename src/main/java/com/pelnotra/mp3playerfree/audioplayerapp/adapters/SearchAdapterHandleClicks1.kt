/*
 * Click handler for a song in search results. It reports the captured position and the adapter's
 * item list, read as songs, to the song click listener.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.adapters

import android.view.View
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song
import kotlin.jvm.internal.Lambda

internal class SearchAdapterHandleClicks1(
    private val adapter: SearchAdapter, private val position: Int,
) : Lambda<Unit>(1), (View) -> Unit {

    override fun invoke(p1: View) {
        adapter.songClickListener.onSongClick(
            position,
            adapter.items as MutableList<Song>
        )
    }
}
