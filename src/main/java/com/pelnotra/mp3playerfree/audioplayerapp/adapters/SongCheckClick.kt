/*
 * Sets a song row's checkbox to whatever adapter.isItemChecked returns for that row.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import common.SongViewHolder
import databinding.SongItemBinding
import kotlin.jvm.internal.Lambda

internal class SongCheckClick(private val binding: SongItemBinding, private val adapter: AllSongsAdapter, private val holder: RecyclerView.ViewHolder)
    : Lambda<Unit>(1), Function1<View, Unit> {
    override operator fun invoke(it: View) {
        // The cast needs a SongViewHolder, and layoutPosition is read at tap time rather than
        // captured.
        binding.checkBox.isChecked = adapter.isItemChecked((holder as SongViewHolder).layoutPosition)
    }
}
