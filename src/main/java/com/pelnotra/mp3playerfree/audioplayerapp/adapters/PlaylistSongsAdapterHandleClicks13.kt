/*
 * Click handler that sets a playlist song row's checkbox to the adapter's selection state for the
 * holder's current layout position. It does this without checking selection mode.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Lambda
import databinding.SongItemBinding as SongSelectionHolder
import common.SongViewHolder as PlaylistSongViewHolder

internal class PlaylistSongsAdapterHandleClicks13(
    private val holder: SongSelectionHolder, private val adapter: PlaylistSongsAdapter,
    private val viewHolder: RecyclerView.ViewHolder,
) : Lambda<Unit>(1), (View) -> Unit {

    override fun invoke(p1: View) {
        // The holder must be a SongViewHolder for the position lookup.
        holder.checkBox.isChecked =
            adapter.isSelected((viewHolder as PlaylistSongViewHolder).layoutPosition)
    }
}
