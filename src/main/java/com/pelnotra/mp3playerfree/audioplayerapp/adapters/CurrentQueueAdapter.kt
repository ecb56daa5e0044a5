/*
 * Shows the player's queue and puts an animation on the row at PlayerManager's current index.
 * Drags and swipes go through touchCallback, which changes the queue in PlayerManager with
 * moveSong and removeSong instead of editing items. touchHelper has to be attached to the
 * RecyclerView for either gesture to work. A tap hands the row's position to onSongClick when one
 * is given; otherwise it seeks the player's engine to that index at time 0.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song
import common.SongViewHolder
import databinding.SongItemBinding
import pc.PlayerManager

/**
 * The playing queue's rows, the current one marked: a drag moves a song in the queue, a swipe
 * removes it, a tap plays it (or hands the position to onSongClick).
 */
class CurrentQueueAdapter(
    private val activity: FragmentActivity,
    private val onSongClick: ((Int) -> Unit)? = null,
) : RecyclerView.Adapter<SongViewHolder>() {
    var items: List<Song> = ArrayList()
    var currentPosition = -1

    /**
     * Up and down are drag directions, and start and end are swipe directions; a swipe either way
     * removes the song.
     */
    val touchCallback = object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, ItemTouchHelper.START or ItemTouchHelper.END) {
        override fun onMove(recyclerView: RecyclerView, from: RecyclerView.ViewHolder, to: RecyclerView.ViewHolder): Boolean {
            PlayerManager.moveSong(from.bindingAdapterPosition, to.bindingAdapterPosition)
            return true
        }

        // The song is looked up in items by the holder's position at the moment of the swipe.
        override fun onSwiped(holder: RecyclerView.ViewHolder, direction: Int) =
            PlayerManager.removeSong(items[holder.bindingAdapterPosition])
    }
    val touchHelper = ItemTouchHelper(touchCallback)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SongViewHolder(SongItemBinding.inflate(LayoutInflater.from(activity), parent, false))

    override fun onBindViewHolder(holder: SongViewHolder, position: Int) {
        val song = items[position]
        holder.binding.tvSongTitle.text = song.title
        holder.binding.tvArtistName.text = song.artistName
        holder.binding.ivSongMenu.visibility = View.GONE
        // The mark follows PlayerManager's index, not currentPosition. Example: a current index of
        // 2 shows the animation on the third row only.
        holder.binding.laPlayingAnimation.visibility = if (position == PlayerManager.currentIndex()) View.VISIBLE else View.GONE
        holder.binding.root.setOnClickListener {
            val clicked = holder.bindingAdapterPosition
            // NO_POSITION means the row no longer has a place in the adapter, so the tap is
            // dropped.
            if (clicked == RecyclerView.NO_POSITION) return@setOnClickListener
            // The fallback after ?: runs only when onSongClick is null, and it uses the queue
            // position as the player's item index.
            onSongClick?.invoke(clicked) ?: PlayerManager.musicService?.getPlayer()?.engine()?.seekTo(clicked, 0L)
        }
    }

    override fun getItemCount() = items.size
}
