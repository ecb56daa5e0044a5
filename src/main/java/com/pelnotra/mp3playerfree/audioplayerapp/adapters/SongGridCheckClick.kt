/*
 * Sets a song grid cell's checkbox to whatever adapter.isItemChecked returns for that cell.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import common.SongGridViewHolder
import databinding.SongItemBinding
import kotlin.jvm.internal.Lambda

internal class SongGridCheckClick(private val binding: SongItemBinding, private val adapter: AllSongsAdapter, private val holder: RecyclerView.ViewHolder)
    : Lambda<Unit>(1), Function1<View, Unit> {
    override operator fun invoke(it: View) {
        // The cast needs a SongGridViewHolder, and layoutPosition reflects the cell's place at tap
        // time.
        binding.checkBox.isChecked = adapter.isItemChecked((holder as SongGridViewHolder).layoutPosition)
    }
}
