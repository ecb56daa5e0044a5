/*
 * Sets a playlist row's checkbox to whatever adapter.isItemChecked returns for that row.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import common.PlaylistViewHolder
import databinding.ArtistItemBinding
import kotlin.jvm.internal.Lambda

internal class PlaylistCheckClick(private val binding: ArtistItemBinding, private val adapter: AllPlaylistAdapter, private val holder: RecyclerView.ViewHolder)
    : Lambda<Unit>(1), Function1<View, Unit> {
    override operator fun invoke(it: View) {
        // The cast throws for any holder that is not a PlaylistViewHolder, and layoutPosition is
        // read at tap time rather than captured.
        binding.checkBox.isChecked = adapter.isItemChecked((holder as PlaylistViewHolder).layoutPosition)
    }
}
