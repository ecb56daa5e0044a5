/*
 * On a tap in the horizontal album list, passes the bound album, the adapter's full album list and
 * the cover image view to the adapter's listener.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.adapters

import android.view.View
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Album
import databinding.AlbumHorizontalBinding

class AlbumHorizontalAdapterItemClickListener(val adapter: AlbumHorizontalAdapter, private val album: Album, private val binding: AlbumHorizontalBinding): Function1<View, Unit> {
    override fun invoke(view: View){
        adapter.listener.onAlbumClick(album, adapter.albums, binding.ivAlbumCover)
    }
}
