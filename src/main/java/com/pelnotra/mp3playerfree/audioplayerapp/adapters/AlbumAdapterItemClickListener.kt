/*
 * Handles a tap on an album row in two modes: in selection mode it toggles the row's selection and
 * shows the result on its checkbox; otherwise it opens the album.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Album
import databinding.ArtistItemBinding

class AlbumAdapterItemClickListener(val adapter: AlbumAdapter,private val binding: ArtistItemBinding, private val holder: RecyclerView.ViewHolder, private val album: Album): Function1<View, Unit> {
    override fun invoke(view: View){
        if(adapter.selectionState.isSelectionMode) binding.checkBox.isChecked = adapter.toggleSelection(holder.layoutPosition)
        else adapter.listener.onAlbumClick(album, adapter.albums, binding.ivCover)
    }
}
