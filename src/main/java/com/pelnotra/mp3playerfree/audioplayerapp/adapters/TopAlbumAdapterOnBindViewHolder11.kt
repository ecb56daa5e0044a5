/*
 * Click handler for a top-album card. It passes the album captured at bind time, the adapter's
 * full albums list and the card's cover image view to the album click listener.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.adapters

import android.view.View
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Album
import kotlin.jvm.internal.Lambda
import viewholders.TopAlbumViewHolder

internal class TopAlbumAdapterOnBindViewHolder11(
    private val adapter: TopAlbumAdapter,
    position: Int,
    private val album: Album, private val binding: TopAlbumViewHolder,
) : Lambda<Unit>(1), (View) -> Unit {

    override fun invoke(p1: View) {
        adapter.albumClickListener.onAlbumClick(
            album,
            adapter.albums,
            binding.binding.ivAlbumCover
        )
    }
}
