/*
 * On long press, looks up the song at the position captured at construction in the adapter's
 * current list and passes it to the listener.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.adapters

import android.view.View
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song

class AlbumSongsAdapterLongClickListener(val adapter: AlbumSongsAdapter, val position: Int): Function1<View, Unit> {
    override fun invoke(view: View){
        adapter.listener.onSongLongClick(adapter.songs[position])
    }
}
