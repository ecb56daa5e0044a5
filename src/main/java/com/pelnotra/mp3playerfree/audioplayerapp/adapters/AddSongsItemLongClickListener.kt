/*
 * On a long press, asks the add-songs adapter to check the pressed row, passing a callback that
 * updates the checkbox and add button afterwards.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import databinding.ArtistItemBinding

class AddSongsItemLongClickListener(private val adapter: AddSongsAdapter, private val holder: RecyclerView.ViewHolder, private val binding: ArtistItemBinding, val position: Int): Function1<View, Unit>{
    override fun invoke(view: View){
        // The position comes from the holder as of the press, not from the value given at
        // construction.
        val getCurrentPosition = holder.layoutPosition
        adapter.onItemChecked(getCurrentPosition, AddSongsLongCheckedListener(binding, adapter))
    }
}
