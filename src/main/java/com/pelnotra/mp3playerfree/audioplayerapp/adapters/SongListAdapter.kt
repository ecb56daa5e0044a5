/*
 * Shows a row of song tiles. A tap reports the bound position and the whole songList to the
 * listener, which then plays from that song.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song
import databinding.AlbumHorizontalBinding
import listeners.SongClickListener

/** A library tile's row of songs: a tap plays the song. */
class SongListAdapter(private val activity: FragmentActivity, private val songClickListener: SongClickListener) :
    RecyclerView.Adapter<SongListAdapter.SongViewHolder>() {
    /**
     * Replaced by the caller; the caller has to notify after changing it.
     */
    var songList = mutableListOf<Song>()

    class SongViewHolder(val binding: AlbumHorizontalBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount() = songList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SongViewHolder(AlbumHorizontalBinding.inflate(LayoutInflater.from(activity), parent, false))

    override fun onBindViewHolder(holder: SongViewHolder, position: Int) {
        holder.binding.bindSong(activity, songList[position])
        // Passes the live list, not a copy. Tapping the third tile passes 2 and songList.
        holder.itemView.setOnClickListener { songClickListener.onSongClick(position, songList) }
    }
}
