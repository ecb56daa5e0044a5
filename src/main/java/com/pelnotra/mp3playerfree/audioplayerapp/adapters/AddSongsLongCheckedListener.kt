/*
 * Callback given a row's new checked state after a long press: it sets the row's checkbox to
 * match, then lets the add-songs fragment refresh its add button.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.adapters

import com.pelnotra.mp3playerfree.audioplayerapp.ui.playlist.add.AddSongsFragment
import databinding.ArtistItemBinding

class AddSongsLongCheckedListener(private val holder: ArtistItemBinding, private val adapter: AddSongsAdapter) : Function1<Boolean, Unit>{
    override fun invoke(isChecked: Boolean){
        holder.checkBox.isChecked = isChecked
        (adapter.listener as AddSongsFragment).updateAddButtonVisibility(adapter.songs)
    }
}
