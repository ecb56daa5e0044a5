/*
 * A second album-row tap handler: during selection mode it toggles the row and syncs its checkbox,
 * otherwise it hands the album, full album list and cover view to the listener.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Album
import databinding.ArtistItemBinding

class AlbumAdapterSecondItemClickListener(val adapter: AlbumAdapter,private val binding: ArtistItemBinding, private val holder: RecyclerView.ViewHolder, private val album: Album): Function1<View, Unit> {
    override fun invoke(view: View){
        if(adapter.selectionState.isSelectionMode) binding.checkBox.isChecked = adapter.toggleSelection(holder.layoutPosition)
        else adapter.listener.onAlbumClick(album, adapter.albums, binding.ivCover)
    }
}
