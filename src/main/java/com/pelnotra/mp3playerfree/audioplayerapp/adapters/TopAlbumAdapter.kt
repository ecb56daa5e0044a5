/*
 * Shows the top albums row. Each tile is bound through bindAlbum, and a tap goes to a handler
 * object that receives the adapter, the position, the album and the holder.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Album
import databinding.AlbumHorizontalBinding
import listeners.AlbumClickListener
import viewholders.TopAlbumViewHolder

/** The top albums tile's row: a tap opens the album. */
class TopAlbumAdapter(private val activity: FragmentActivity, val albumClickListener: AlbumClickListener) :
    RecyclerView.Adapter<TopAlbumViewHolder>() {
    /**
     * The list object stays the same; setAlbums refills it in place.
     */
    val albums = ArrayList<Album>()

    /**
     * Does not signal a change, so the caller has to notify for the rows to redraw.
     */
    fun setAlbums(list: List<Album>) {
        albums.clear()
        albums.addAll(list)
    }

    override fun getItemCount() = albums.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        TopAlbumViewHolder(AlbumHorizontalBinding.inflate(LayoutInflater.from(activity), parent, false))

    override fun onBindViewHolder(holder: TopAlbumViewHolder, position: Int) {
        val album = albums[position]
        holder.binding.bindAlbum(activity, album)
        // The album is captured at bind time along with the holder, whose cover view carries the
        // transition name.
        holder.itemView.setOnClickListener(TopAlbumAdapterOnBindViewHolder11(this, position, album, holder))
    }
}
