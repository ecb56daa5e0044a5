/*
 * Holds the songs of the playlist being edited. The user can reorder them by dragging and remove
 * them with each row's button. After every move or removal, savePlaylist rebuilds the view model's
 * editedSongs from the whole current list, converting each song with the playlist's id. As a
 * result, editedSongs matches songs after each edit.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song
import com.pelnotra.mp3playerfree.audioplayerapp.room.entity.PlaylistEntity
import com.pelnotra.mp3playerfree.audioplayerapp.ui.playlist.PlaylistDetailsViewModel
import util.toSongEntity

/**
 * The playlist edit screen's songs: a long press drags a song to another place, Remove takes it
 * out. Each change is kept in the view model's editedSongs until the screen saves it.
 */
class EditPlaylistSongsAdapter(
    private val playlistEntity: PlaylistEntity,
    activity: FragmentActivity,
    private val viewModel: PlaylistDetailsViewModel,
) : RecyclerView.Adapter<EditPlaylistSongsAdapter.ViewHolder>() {
    val songs = mutableListOf<Song>()

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvSongTitle: TextView = view.findViewById(R.id.tvSongTitle)
        val tvArtistName: TextView = view.findViewById(R.id.tvArtistName)
        val btnRemoveSong: View = view.findViewById(R.id.btnRemoveSong)
    }

    /**
     * Drag only: the swipe flags are 0, so onSwiped never runs.
     */
    val itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            val from = viewHolder.bindingAdapterPosition
            val to = target.bindingAdapterPosition
            // removeAt returns the song, which is put back in at the target. Example: moving from
            // 0 to 2 on [A, B, C] gives [B, C, A].
            songs.add(to, songs.removeAt(from))
            // The list is changed first, so the notify describes data that is already moved.
            notifyItemMoved(from, to)
            savePlaylist(playlistEntity)
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = Unit
    })

    /** The playlist's songs as this list now orders them become the view model's editedSongs. */
    fun savePlaylist(playlist: PlaylistEntity) {
        // Cleared and refilled rather than patched, so an index in songs is the same index in
        // editedSongs.
        viewModel.editedSongs.clear()
        viewModel.editedSongs.addAll(songs.map { it.toSongEntity(playlist.playListId) })
    }

    override fun getItemCount() = songs.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.edit_playlist_song_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val song = songs[position]
        holder.tvSongTitle.text = song.title
        holder.tvArtistName.text = song.artistName
        holder.btnRemoveSong.setOnClickListener {
            // The position is read at tap time, because a position captured at bind would be out
            // of date after earlier removals or moves.
            val at = holder.bindingAdapterPosition
            if (at == RecyclerView.NO_POSITION) return@setOnClickListener
            songs.removeAt(at)
            // notifyItemRemoved does not rebind the rows below, which is why the listener reads
            // its position at tap time.
            notifyItemRemoved(at)
            savePlaylist(playlistEntity)
        }
    }
}
