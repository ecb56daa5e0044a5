/*
 * Shows the top artists row. Each tile is bound through bindArtist, and a tap goes to a handler
 * object that receives the adapter, the position and the holder.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Artist
import databinding.AlbumHorizontalBinding
import listeners.ArtistListener
import viewholders.TopArtistViewHolder

/** The top artists tile's row: a tap opens the artist. */
class TopArtistAdapter(private val activity: FragmentActivity, val artistClickListener: ArtistListener) :
    RecyclerView.Adapter<TopArtistViewHolder>() {
    /**
     * Replaced whole by the caller, who then notifies; artists returns the same list.
     */
    var items: List<Artist> = emptyList()
    val artists get() = items

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        TopArtistViewHolder(AlbumHorizontalBinding.inflate(LayoutInflater.from(activity), parent, false))

    override fun onBindViewHolder(holder: TopArtistViewHolder, position: Int) {
        holder.binding.bindArtist(activity, items[position])
        // The handler gets the holder so the artist cover can be passed on for the transition.
        holder.itemView.setOnClickListener(TopArtistAdapterOnBindViewHolder11(this, position, holder))
    }
}
