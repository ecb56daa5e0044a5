/*
 * Supplies the full player's pager with one page per queued song, each an ImageView filling the
 * page. setSongs replaces the list and signals a full refresh, and updateSongs does the same and
 * then runs a callback. Each page loads the song's album art through Glide, with a placeholder.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.adapters

import android.content.ContentUris
import android.net.Uri
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song

/** The full player's pager: one page a queued song, its album art. */
class PlayerPagerAdapter(private val activity: FragmentActivity) : RecyclerView.Adapter<PlayerPagerAdapter.CoverHolder>() {
    private var songs = ArrayList<Song>()

    class CoverHolder(val cover: ImageView) : RecyclerView.ViewHolder(cover)

    fun setSongs(songs: ArrayList<Song>) {
        // Copies the list, so later edits to the caller's list do not reach the pages until the
        // next set.
        this.songs = ArrayList(songs)
        // Signals a full refresh, since the old and new queues are not diffed.
        notifyDataSetChanged()
    }

    fun updateSongs(songs: ArrayList<Song>, onUpdated: () -> Unit) {
        setSongs(songs)
        // Runs in the same call, right after the new list is stored and the refresh signalled.
        onUpdated()
    }

    /**
     * The page is a bare ImageView built in code, with no layout file.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CoverHolder(ImageView(parent.context).apply {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        scaleType = ImageView.ScaleType.FIT_CENTER
    })

    override fun onBindViewHolder(holder: CoverHolder, position: Int) {
        val uri = ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), songs[position].albumId)
        Glide.with(activity).load(uri).placeholder(R.drawable.song_placeholder).into(holder.cover)
    }

    override fun getItemCount() = songs.size
}
