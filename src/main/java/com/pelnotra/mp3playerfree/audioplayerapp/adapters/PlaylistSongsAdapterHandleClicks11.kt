/*
 * Row click handler for playlist songs whose action depends on the mode. In selection mode it
 * syncs the row's checkbox with the selection state; otherwise it reports the captured position
 * and song list to the listener.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Lambda
import databinding.SongItemBinding as SongSelectionHolder
import common.SongViewHolder as PlaylistSongViewHolder

internal class PlaylistSongsAdapterHandleClicks11(
    private val adapter: PlaylistSongsAdapter,
    private val holder: SongSelectionHolder,
    private val viewHolder: RecyclerView.ViewHolder,
    private val position: Int,
) : Lambda<Unit>(1), (View) -> Unit {

    override fun invoke(p1: View) {
        if (adapter.settings.isSelectionMode) {
            // layoutPosition is read at click time, so it reflects where the row currently sits,
            // not the position captured at bind.
            holder.checkBox.isChecked =
                adapter.isSelected((viewHolder as PlaylistSongViewHolder).layoutPosition)
        } else {
            adapter.songClickListener.onSongClick(
                position, adapter.songs
            )
        }
    }
}
