/*
 * Tapping a song row's checkbox toggles that row's selection in the album-songs adapter and shows
 * the returned state.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import databinding.SongItemBinding

class AlbumSongsAdapterCheckClickListener(private val binding: SongItemBinding, val adapter: AlbumSongsAdapter, private val holder: RecyclerView.ViewHolder): Function1<View, Unit> {
    override fun invoke(view: View){
        binding.checkBox.isChecked = adapter.toggleSelection(holder.layoutPosition)
    }
}
