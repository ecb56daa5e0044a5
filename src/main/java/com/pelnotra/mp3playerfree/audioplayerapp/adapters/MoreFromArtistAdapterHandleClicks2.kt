/*
 * Click handler for an album row that passes the album at the captured position, the full item
 * list as albums, and the row's cover image view to the album click listener.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.adapters

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Album
import kotlin.jvm.internal.Lambda
import viewholders.MoreFromArtistAlbumViewHolder

internal class MoreFromArtistAdapterHandleClicks2(
    private val adapter: MoreFromArtistAdapter,
    private val position: Int, private val binding: RecyclerView.ViewHolder,
) : Lambda<Unit>(1), (View) -> Unit {

    override fun invoke(p1: View) {
        // The holder must be a MoreFromArtistAlbumViewHolder, or the cast throws before the
        // listener is called.
        adapter.albumClickListener.onAlbumClick(
            (adapter.items as MutableList<Album>)[position],
            adapter.items as MutableList<Album>,
            (binding as MoreFromArtistAlbumViewHolder).binding.ivAlbumCover
        )
    }
}
