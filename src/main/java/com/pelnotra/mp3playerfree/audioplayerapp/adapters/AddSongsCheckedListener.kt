/*
 * Callback given a row's new checked state: it mirrors that state onto the row's checkbox, then
 * has the add-songs fragment recompute its add button from the adapter's songs.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.adapters

import com.pelnotra.mp3playerfree.audioplayerapp.ui.playlist.add.AddSongsFragment
import databinding.ArtistItemBinding

class AddSongsCheckedListener(private val holder: ArtistItemBinding, private val adapter: AddSongsAdapter) : Function1<Boolean, Unit>{
    override fun invoke(isChecked: Boolean){
        holder.checkBox.isChecked = isChecked
        (adapter.listener as AddSongsFragment).updateAddButtonVisibility(adapter.songs)
    }
}
