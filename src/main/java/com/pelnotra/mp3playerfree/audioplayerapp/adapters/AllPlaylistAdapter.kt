/*
 * Shows the create-playlist entry at position 0 and the playlists after it, as list rows or, when
 * isGrid is set, as grid cells through PlaylistGridViewHolder. The playlist selection lives in
 * LibraryViewModel. Selection reads its mode flag, and isItemChecked adds or removes a playlist in
 * selectedItems and then asks selectionListener to refresh its checkboxes. onBindViewHolder sets
 * each row's title, song count and cover, and picks the grid or list click classes by isGrid.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.room.PlaylistWithSongs
import com.pelnotra.mp3playerfree.audioplayerapp.ui.library.LibraryViewModel
import common.PlaylistGridViewHolder
import common.PlaylistViewHolder
import databinding.ArtistItemBinding
import im.hide
import im.show
import listeners.PlaylistCreateListener
import listeners.PlaylistSelectionListener

/**
 * The playlist tab's list (or two-column grid): the create-playlist entry first, then the
 * playlists. A tap opens a playlist, or ticks it while playlists are being picked.
 */
class AllPlaylistAdapter(
    private val activity: FragmentActivity,
    val listener: PlaylistCreateListener,
    private val selectionListener: PlaylistSelectionListener,
    private val libraryViewModel: LibraryViewModel,
    private val isGrid: Boolean,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Read by position in both onBindViewHolder and isItemChecked.
     */
    var playlistList: MutableList<PlaylistWithSongs> = mutableListOf()

    /** The playlist selection of the library. */
    inner class Selection {
        // Read at each bind, so rows follow the library's mode without keeping a copied flag here.
        val isActive get() = libraryViewModel.isSelectionMode
    }

    val selection = Selection()

    /** Picks or drops the playlist at position; returns whether it is picked now. */
    fun isItemChecked(position: Int): Boolean {
        val playlist = playlistList[position]
        // remove returns true when the playlist was picked, so checked is false and the playlist
        // stays out. Otherwise it is added and checked is true.
        val checked = libraryViewModel.selectedItems.remove(playlist).not()
        if (checked) libraryViewModel.selectedItems.add(playlist)
        selectionListener.updateSelectionCheckboxes()
        return checked
    }

    override fun getItemCount() = playlistList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ArtistItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // Both holders wrap the same ArtistItemBinding layout; only the holder type differs, and
        // onBindViewHolder checks that type to get the binding back.
        return if (isGrid) PlaylistGridViewHolder(binding) else PlaylistViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val binding = if (holder is PlaylistGridViewHolder) holder.binding else (holder as PlaylistViewHolder).binding
        // Hidden first for every row, since a recycled holder may come from a row that showed it.
        binding.checkBox.hide()
        // Position 0 always binds as the create entry: it gets a fixed title and icon, an empty
        // subtitle and no transition name, and it returns before any playlist is read.
        if (position == 0) {
            binding.tvTitle.text = activity.getString(R.string.create_playlist)
            binding.tvSubtitle.text = ""
            binding.ivPlaylistCover.setImageResource(R.drawable.ic_add_playlist)
            // Cleared so that a recycled holder does not carry a playlist's transition name onto
            // the create entry.
            binding.ivPlaylistCover.transitionName = null
            binding.root.setOnClickListener(if (isGrid) PlaylistAddClickSecond(this) else PlaylistAddClick(this))
            return
        }
        val playlist = playlistList[position]
        binding.tvTitle.text = playlist.playlistEntity.playlistName
        binding.tvSubtitle.text = activity.resources.getQuantityString(R.plurals.x_songs, playlist.songs.size, playlist.songs.size)
        binding.ivPlaylistCover.setImageResource(R.drawable.playlist_placeholder)
        // The cover moves to the playlist's screen, whose cover has the same name.
        binding.ivPlaylistCover.transitionName = playlist.playlistEntity.playListId.toString()
        if (selection.isActive) binding.cbPlaylistSelect.show()
        // The tick comes from selectedItems, so a recycled row matches the current picks.
        binding.checkBox.isChecked = playlist in libraryViewModel.selectedItems
        if (isGrid) {
            binding.root.setOnClickListener(PlaylistGridItemClick(this, binding, holder, playlist))
            binding.checkBox.setOnClickListener(PlaylistGridCheckClick(binding, this, holder))
        } else {
            binding.root.setOnClickListener(PlaylistItemClick(this, binding, holder, playlist))
            binding.checkBox.setOnClickListener(PlaylistCheckClick(binding, this, holder))
        }
    }
}
