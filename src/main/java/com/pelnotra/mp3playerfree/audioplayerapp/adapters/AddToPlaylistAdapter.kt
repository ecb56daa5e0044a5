/*
 * Lists the saved playlists, each with its name, a song count and a placeholder cover, for picking
 * where songs go. items is filled from outside and has no refresh method here, so whoever changes
 * it must also call a notify method. Each row's tap goes to AddToPlaylistCoverClickListener with
 * this adapter, the playlist and the binding.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.room.PlaylistWithSongs
import com.pelnotra.mp3playerfree.audioplayerapp.ui.library.LibraryViewModel
import common.PlaylistViewHolder
import databinding.ArtistItemBinding
import listeners.PlaylistCreateListener
import listeners.PlaylistSelectionListener

/** The add-to-playlist dialog's playlists: a tap adds the songs to that playlist. */
class AddToPlaylistAdapter(
    private val activity: FragmentActivity,
    createListener: PlaylistCreateListener,
    val listener: PlaylistSelectionListener,
    libraryViewModel: LibraryViewModel,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val items = mutableListOf<PlaylistWithSongs>()

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        PlaylistViewHolder(ArtistItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val binding = (holder as PlaylistViewHolder).binding
        val playlist = items[position]
        binding.tvTitle.text = playlist.playlistEntity.playlistName
        // getQuantityString picks the plural form by the count and formats the same count into it;
        // for example, 1 gives the singular form and 3 gives the plural form with 3.
        binding.tvSubtitle.text = activity.resources.getQuantityString(R.plurals.x_songs, playlist.songs.size, playlist.songs.size)
        binding.ivCover.setImageResource(R.drawable.playlist_placeholder)
        binding.root.setOnClickListener(AddToPlaylistCoverClickListener(this, playlist, binding))
    }
}
