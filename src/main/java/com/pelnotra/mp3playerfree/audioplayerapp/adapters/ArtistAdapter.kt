/*
 * Lists artists with their name and song count, and gives each cover a transition name from the
 * artist's id. A tap passes the row's current layout position, the whole data list and the cover
 * view to ArtistListener.onArtistClick. data is replaced from outside, and nothing here calls
 * notify.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Artist
import com.pelnotra.mp3playerfree.audioplayerapp.ui.library.LibraryViewModel
import databinding.ArtistItemBinding
import listeners.ArtistListener
import listeners.SelectionListener

/** The artists tab's list or grid: a tap opens the artist. */
class ArtistAdapter(
    private val activity: FragmentActivity,
    private val listener: ArtistListener,
    private val selectionListener: SelectionListener,
    private val libraryViewModel: LibraryViewModel,
    private val isGrid: Boolean,
) : RecyclerView.Adapter<ArtistAdapter.ArtistViewHolder>() {
    var data: List<Artist> = emptyList()

    class ArtistViewHolder(val binding: ArtistItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ArtistViewHolder(ArtistItemBinding.inflate(LayoutInflater.from(activity), parent, false))

    override fun onBindViewHolder(holder: ArtistViewHolder, position: Int) {
        val artist = data[position]
        holder.binding.tvTitle.text = artist.getArtistName()
        // Shows the bare number; no plural string is used here.
        holder.binding.tvSubtitle.text = artist.songCount.toString()
        holder.binding.ivCover.transitionName = artist.id.toString()
        // layoutPosition is read when the tap happens, not captured at bind, so the index fits the
        // layout at that moment.
        holder.binding.root.setOnClickListener { listener.onArtistClick(holder.layoutPosition, data, holder.binding.ivCover) }
    }
}
