/*
 * Sets a playlist grid cell's checkbox to whatever adapter.isItemChecked returns for that cell.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import common.PlaylistGridViewHolder
import databinding.ArtistItemBinding
import kotlin.jvm.internal.Lambda

internal class PlaylistGridCheckClick(private val binding: ArtistItemBinding, private val adapter: AllPlaylistAdapter, private val holder: RecyclerView.ViewHolder)
    : Lambda<Unit>(1), Function1<View, Unit> {
    override operator fun invoke(it: View) {
        // The cast needs a PlaylistGridViewHolder, and layoutPosition is read at tap time, so the
        // cell's current place is used.
        binding.checkBox.isChecked = adapter.isItemChecked((holder as PlaylistGridViewHolder).layoutPosition)
    }
}
