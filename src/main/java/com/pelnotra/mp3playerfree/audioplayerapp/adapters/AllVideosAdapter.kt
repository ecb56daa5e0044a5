/*
 * Lists videos by title and folder name, and each row's tap goes to VideoClick with this adapter
 * and the row's position. setVideos adopts the given list itself, not a copy, and redraws every
 * row.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Video
import databinding.ArtistItemBinding

/** The videos tab's list: a tap opens the video player on the list. */
class AllVideosAdapter(private val activity: FragmentActivity, val host: Fragment) :
    RecyclerView.Adapter<AllVideosAdapter.VideoViewHolder>() {
    var videoList = ArrayList<Video>()

    class VideoViewHolder(val binding: ArtistItemBinding) : RecyclerView.ViewHolder(binding.root)

    @SuppressLint("NotifyDataSetChanged")
    fun setVideos(videos: ArrayList<Video>) {
        videoList = videos
        // Redrawing every row also rebinds each click with its row's current position.
        notifyDataSetChanged()
    }

    override fun getItemCount() = videoList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        VideoViewHolder(ArtistItemBinding.inflate(LayoutInflater.from(activity), parent, false))

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        val video = videoList[position]
        holder.binding.tvTitle.text = video.title
        holder.binding.tvSubtitle.text = video.folderName
        // The position is captured at bind time, so it stays right only as long as every list
        // change goes through setVideos.
        holder.binding.root.setOnClickListener(VideoClick(this, position))
    }
}
