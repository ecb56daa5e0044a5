/*
 * A second checkbox tap handler for album rows that toggles the row's selection at its current
 * layout position.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import databinding.ArtistItemBinding

class AlbumAdapterSecondCheckClickListener(private val binding: ArtistItemBinding, val adapter: AlbumAdapter,private val holder: RecyclerView.ViewHolder): Function1<View, Unit> {
    override fun invoke(view: View){
        // The checkbox is set from toggleSelection's return value.
        binding.checkBox.isChecked = adapter.toggleSelection(holder.layoutPosition)
    }
}
