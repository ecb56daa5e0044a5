/*
 * Handles a tap on a song in an album's song list: in selection mode it toggles the row and its
 * checkbox, otherwise it starts the song.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import databinding.SongItemBinding

class AlbumSongsAdapterItemClickListener(val adapter: AlbumSongsAdapter, private val binding: SongItemBinding, private val holder: RecyclerView.ViewHolder, val position: Int): Function1<View, Unit> {
    override fun invoke(view: View){
        if(adapter.selectionState.isSelectionMode) binding.checkBox.isChecked = adapter.toggleSelection(holder.layoutPosition)
        else adapter.listener.onSongClick(position, adapter.songs)
    }
}
