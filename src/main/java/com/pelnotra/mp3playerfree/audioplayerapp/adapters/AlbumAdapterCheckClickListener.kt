/*
 * Tapping an album row's checkbox flips that row's selection in the adapter.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import databinding.ArtistItemBinding

class AlbumAdapterCheckClickListener(private val binding: ArtistItemBinding, val adapter: AlbumAdapter,private val holder: RecyclerView.ViewHolder): Function1<View, Unit> {
    override fun invoke(view: View){
        // The checkbox shows whatever state toggleSelection returns for the row's current layout
        // position.
        binding.checkBox.isChecked = adapter.toggleSelection(holder.layoutPosition)
    }
}
