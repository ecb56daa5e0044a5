/*
 * Handles a tap on a playlist grid cell in one of two modes. While selection is active, it only
 * syncs the checkbox from isItemChecked. Otherwise it hands the playlist and its cover view to
 * onPlaylistClick.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.pelnotra.mp3playerfree.audioplayerapp.room.PlaylistWithSongs
import common.PlaylistGridViewHolder
import databinding.ArtistItemBinding
import kotlin.jvm.internal.Lambda

internal class PlaylistGridItemClick(private val adapter: AllPlaylistAdapter, private val binding: ArtistItemBinding,
                            private val holder: RecyclerView.ViewHolder, private val playlist: PlaylistWithSongs) : Lambda<Unit>(1), Function1<View, Unit> {
    override operator fun invoke(it: View) {
        // The checked position comes from the holder at tap time, while playlist was fixed when
        // this handler was built.
        if (adapter.selection.isActive) binding.checkBox.isChecked = adapter.isItemChecked((holder as PlaylistGridViewHolder).layoutPosition)
        else {
            val annotation = binding.ivPlaylistCover
            adapter.listener.onPlaylistClick(playlist, annotation)
        }
    }
}
