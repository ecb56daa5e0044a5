/*
 * On a row tap, asks the add-songs adapter to check the tapped row and supplies a callback that
 * later syncs the checkbox and the fragment's add button.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import databinding.ArtistItemBinding

class AddSongsItemClickListener(private val adapter: AddSongsAdapter, private val holder: RecyclerView.ViewHolder, private val binding: ArtistItemBinding, val position: Int): Function1<View, Unit>{
    override fun invoke(view: View){
        // Reads the holder's layout position at click time, so the row's current place in the list
        // is used.
        val getCurrentPosition = holder.layoutPosition
        adapter.onItemChecked(getCurrentPosition, AddSongsCheckedListener(binding, adapter))
    }
}
