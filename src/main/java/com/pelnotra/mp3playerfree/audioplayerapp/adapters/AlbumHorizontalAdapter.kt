/*
 * Shows an artist's albums as a horizontal row of cards. Each card is drawn by the binding's
 * bindAlbum, and its tap is handled by AlbumHorizontalAdapterItemClickListener. setAlbums replaces
 * the list and redraws everything, and updateList is another name for it.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Album
import databinding.AlbumHorizontalBinding
import listeners.AlbumClickListener

/** An artist's albums in a row: a tap opens the album. */
class AlbumHorizontalAdapter(private val activity: FragmentActivity, val listener: AlbumClickListener) :
    RecyclerView.Adapter<AlbumHorizontalAdapter.AlbumViewHolder>() {
    val albums = ArrayList<Album>()

    class AlbumViewHolder(val binding: AlbumHorizontalBinding) : RecyclerView.ViewHolder(binding.root)

    fun setAlbums(list: List<Album>) {
        albums.clear()
        albums.addAll(list)
        // This is a full refresh: the old and new lists are not compared, so no per-item change is
        // signalled.
        notifyDataSetChanged()
    }

    fun updateList(list: List<Album>) = setAlbums(list)

    override fun getItemCount() = albums.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        AlbumViewHolder(AlbumHorizontalBinding.inflate(LayoutInflater.from(activity), parent, false))

    override fun onBindViewHolder(holder: AlbumViewHolder, position: Int) {
        val album = albums[position]
        holder.binding.bindAlbum(activity, album)
        holder.itemView.setOnClickListener(AlbumHorizontalAdapterItemClickListener(this, album, holder.binding))
    }
}
