/*
 * Handles a tap on a playlist list row in one of two modes. While selection is active, it only
 * syncs the checkbox from isItemChecked. Otherwise it passes the playlist and its cover view to
 * onPlaylistClick.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.pelnotra.mp3playerfree.audioplayerapp.room.PlaylistWithSongs
import common.PlaylistViewHolder
import databinding.ArtistItemBinding
import kotlin.jvm.internal.Lambda

internal class PlaylistItemClick(private val adapter: AllPlaylistAdapter, private val binding: ArtistItemBinding, private val holder: RecyclerView.ViewHolder,
    private val playlist: PlaylistWithSongs) : Lambda<Unit>(1), Function1<View, Unit> {
    override operator fun invoke(it: View) {
        if (adapter.selection.isActive) {
            // The position comes from the holder at tap time, while playlist was fixed when this
            // handler was built.
            binding.checkBox.isChecked = adapter.isItemChecked((holder as PlaylistViewHolder).layoutPosition)
        } else {
            val cover = binding.ivPlaylistCover
            adapter.listener.onPlaylistClick(playlist, cover)
        }
    }
}
