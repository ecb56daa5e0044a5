/*
 * Feeds a row that mixes an artist's albums and songs. Album items get
 * MoreFromArtistAlbumViewHolder and every other item gets SongViewHolder, both inflated from the
 * same tile layout. Binding dispatches on the holder class and casts the item to match. Clicks go
 * to handler objects that reach back through the adapter's public listeners and items.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Album
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song
import databinding.AlbumHorizontalBinding
import listeners.AlbumClickListener
import listeners.SongClickListener
import viewholders.MoreFromArtistAlbumViewHolder

/** The top artist's albums and songs: a tap opens the album or plays the song. */
class MoreFromArtistAdapter(
    private val activity: FragmentActivity,
    val songClickListener: SongClickListener,
    val albumClickListener: AlbumClickListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Read through items as well; both names return the same list object.
     */
    var dataSet = mutableListOf<Any>()
    val items get() = dataSet

    class SongViewHolder(val binding: AlbumHorizontalBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount() = dataSet.size

    /**
     * View type 1 marks an Album, 0 marks anything else. A type-0 item is later cast to Song, so
     * the list is expected to hold only albums and songs.
     */
    override fun getItemViewType(position: Int) = if (dataSet[position] is Album) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = AlbumHorizontalBinding.inflate(LayoutInflater.from(activity), parent, false)
        // Both view types inflate the same tile layout; only the holder class differs.
        return if (viewType == 1) MoreFromArtistAlbumViewHolder(binding) else SongViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MoreFromArtistAlbumViewHolder) {
            holder.binding.bindAlbum(activity, dataSet[position] as Album)
            // The handler gets the adapter, the position captured at bind time and the holder, so
            // the album screen can find the item and its cover view.
            holder.itemView.setOnClickListener(MoreFromArtistAdapterHandleClicks2(this, position, holder))
        } else {
            (holder as SongViewHolder).binding.bindSong(activity, dataSet[position] as Song)
            // The song handler gets only the adapter and the bound position.
            holder.itemView.setOnClickListener(MoreFromArtistAdapterHandleClicks1(this, position))
        }
    }
}
