/*
 * Click handler for a top-artist card. It sends the captured position, the adapter's artists list
 * and the card's artist cover view to the artist click listener.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.adapters

import android.view.View
import kotlin.jvm.internal.Lambda
import viewholders.TopArtistViewHolder

internal class TopArtistAdapterOnBindViewHolder11(
    private val adapter: TopArtistAdapter,
    private val position: Int, private val binding: TopArtistViewHolder,
) : Lambda<Unit>(1), (View) -> Unit {

    override fun invoke(p1: View) {
        adapter.artistClickListener.onArtistClick(
            position,
            adapter.artists,
            binding.binding.ivArtistCover
        )
    }
}
