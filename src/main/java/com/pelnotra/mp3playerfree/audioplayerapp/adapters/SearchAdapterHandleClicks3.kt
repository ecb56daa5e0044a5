/*
 * Click handler for a playlist in search results. The PlaylistWithSongs at the captured position
 * and the row's root view go to the playlist click listener.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.pelnotra.mp3playerfree.audioplayerapp.room.PlaylistWithSongs
import kotlin.jvm.internal.Lambda
import viewholders.SearchPlaylistViewHolder

internal class SearchAdapterHandleClicks3(
    private val adapter: SearchAdapter,
    private val position: Int, private val binding: RecyclerView.ViewHolder,
) : Lambda<Unit>(1), (View) -> Unit {

    override fun invoke(p1: View) {
        // The holder must be a SearchPlaylistViewHolder, or the cast throws.
        adapter.playlistClickListener.onPlaylistClick(
            (adapter.items as MutableList<PlaylistWithSongs>)[position],
            (binding as SearchPlaylistViewHolder).binding.root
        )
    }
}
