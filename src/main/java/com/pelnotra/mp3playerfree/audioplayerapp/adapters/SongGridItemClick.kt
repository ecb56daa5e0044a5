/*
 * Handles a tap on a song grid cell. In selection mode it syncs the checkbox using the holder's
 * current layout position. Otherwise it calls onSongClick with the captured position and the
 * adapter's whole songs list.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import common.SongGridViewHolder
import databinding.SongItemBinding
import kotlin.jvm.internal.Lambda

internal class SongGridItemClick(private val adapter: AllSongsAdapter, private val binding: SongItemBinding,
                        private val holder: RecyclerView.ViewHolder, private val position: Int) : Lambda<Unit>(1), Function1<View, Unit> {
    override operator fun invoke(it: View) {
        if (adapter.selection.isActive) binding.checkBox.isChecked = adapter.isItemChecked((holder as SongGridViewHolder).layoutPosition)
        else adapter.listener.onSongClick(position, adapter.songs)
    }
}
