/*
 * Looks up the song in adapter.songs at tap time, using the position captured when the handler was
 * built, and passes it to onSongMenuClick.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.adapters

import android.view.View
import kotlin.jvm.internal.Lambda

internal class SongMenuClick(private val adapter: AllSongsAdapter, private val position: Int) : Lambda<Unit>(1), Function1<View, Unit> {
    override operator fun invoke(it: View) {
        val song = adapter.songs[position]
        adapter.listener.onSongMenuClick(song)
    }
}
