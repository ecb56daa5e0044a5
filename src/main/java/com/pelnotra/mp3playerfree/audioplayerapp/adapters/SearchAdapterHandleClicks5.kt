/*
 * Artist click in search results. It passes the position itself rather than the item, along with
 * the item list as artists and the row's artist cover view.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Artist
import kotlin.jvm.internal.Lambda
import viewholders.SearchArtistViewHolder

internal class SearchAdapterHandleClicks5(
    private val adapter: SearchAdapter,
    private val position: Int, private val binding: RecyclerView.ViewHolder,
) : Lambda<Unit>(1), (View) -> Unit {

    override fun invoke(p1: View) {
        // The holder must be a SearchArtistViewHolder.
        adapter.artistClickListener.onArtistClick(
            position,
            adapter.items as MutableList<Artist>,
            (binding as SearchArtistViewHolder).binding.ivArtistCover
        )
    }
}
