/*
 * Album click in search results. It passes the album at the captured position, the whole item list
 * as albums, and the row's cover image view to the album click listener.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Album
import kotlin.jvm.internal.Lambda
import viewholders.SearchAlbumViewHolder

internal class SearchAdapterHandleClicks4(
    private val adapter: SearchAdapter,
    private val position: Int, private val binding: RecyclerView.ViewHolder,
) : Lambda<Unit>(1), (View) -> Unit {

    override fun invoke(p1: View) {
        // The holder must be a SearchAlbumViewHolder, or the cast throws.
        adapter.albumClickListener.onAlbumClick(
            (adapter.items as MutableList<Album>)[position],
            adapter.items as MutableList<Album>,
            (binding as SearchAlbumViewHolder).binding.ivAlbumCover
        )
    }
}
