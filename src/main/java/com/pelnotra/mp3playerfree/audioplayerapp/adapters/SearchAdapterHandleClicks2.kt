/*
 * Options click for a song in search results: the item at the captured position is cast to Song
 * and handed to onSongOptionsClick.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.adapters

import android.view.View
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song
import kotlin.jvm.internal.Lambda

internal class SearchAdapterHandleClicks2(
    private val adapter: SearchAdapter,
    private val position: Int,
) : Lambda<Unit>(1), (View) -> Unit {

    override fun invoke(p1: View) {
        adapter.songClickListener.onSongOptionsClick(adapter.items[position] as Song)
    }
}
