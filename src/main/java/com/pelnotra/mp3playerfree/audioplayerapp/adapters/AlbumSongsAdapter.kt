/*
 * Shows a song list, either an album's or, through the ArtistSongsAdapter alias, an artist's, with
 * the playing song marked and the LibraryViewModel selection shown as checkboxes. updateList swaps
 * in a new list and redraws it. onBindViewHolder sets each row's look from selection mode,
 * PlayerManager's current song and selectedSongs, then attaches the click, long-press, checkbox
 * and menu listeners. toggleSelection changes only selectedSongs and does not touch the
 * selection-mode flag.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song
import com.pelnotra.mp3playerfree.audioplayerapp.ui.library.LibraryViewModel
import common.SongViewHolder
import databinding.SongItemBinding
import im.gone
import im.hide
import im.show
import listeners.SongClickListener
import listeners.SongMenuListener
import pc.PlayerManager
import selection.SelectionState

/** An album's (or an artist's) songs: a tap plays the list from there, the menu button opens the song menu. */
class AlbumSongsAdapter(
    val context: FragmentActivity,
    clickListener: SongClickListener,
    val listener: SongMenuListener,
    private val libraryViewModel: LibraryViewModel,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * After updateList this holds the caller's list itself, not a copy.
     */
    var songs: List<Song> = mutableListOf()

    /**
     * Built from the same LibraryViewModel that the selectedSongs reads below use.
     */
    val selectionState = SelectionState(libraryViewModel)

    @SuppressLint("NotifyDataSetChanged")
    fun updateList(songs: List<Song>) {
        this.songs = songs
        notifyDataSetChanged()
    }

    /** Picks or drops the song at position; returns whether it is picked now. */
    fun toggleSelection(position: Int): Boolean {
        val song = songs[position]
        // remove returns true only if the song was picked, so checked is its negation. Example:
        // for an unpicked song, remove returns false, checked is true, and the song is added.
        val checked = libraryViewModel.selectedSongs.remove(song).not()
        if (checked) libraryViewModel.selectedSongs.add(song)
        return checked
    }

    override fun getItemCount() = songs.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        SongViewHolder(SongItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val binding = (holder as SongViewHolder).binding
        val song = songs[position]
        binding.tvSongTitle.text = song.title
        binding.tvArtistName.text = song.artistName
        // A row counts as playing only outside selection mode and only when its id matches
        // PlayerManager's current song. Example: if the current song id is 42, the row of song 42
        // gets the playing background, animation and tint, and every other row stays transparent
        // with both views gone.
        val playing = !selectionState.isSelectionMode && PlayerManager.currentSong().id == song.id
        binding.itemContainer.setBackgroundColor(
            ContextCompat.getColor(context, if (playing) R.color.playingItemBackgroundColor else android.R.color.transparent)
        )
        if (playing) binding.laPlayingAnimation.show() else binding.laPlayingAnimation.gone()
        if (playing) binding.ivTintView.show() else binding.ivTintView.gone()
        // The checkbox and the menu button swap places: selection mode shows the checkbox and
        // hides the menu, and normal mode does the reverse.
        if (selectionState.isSelectionMode) binding.checkBox.show() else binding.checkBox.hide()
        if (selectionState.isSelectionMode) binding.ivSongMenu.hide() else binding.ivSongMenu.show()
        binding.checkBox.isChecked = song in libraryViewModel.selectedSongs
        binding.root.setOnClickListener(AlbumSongsAdapterItemClickListener(this, binding, holder, position))
        // Returns true so the long press is consumed and no click follows it.
        binding.root.setOnLongClickListener { AlbumSongsAdapterLongClickListener(this, position).invoke(it); true }
        binding.checkBox.setOnClickListener(AlbumSongsAdapterCheckClickListener(binding, this, holder))
        // The menu receives the song captured at bind time; it is not looked up by position on
        // tap.
        binding.ivSongMenu.setOnClickListener { listener.onSongMenuClick(song) }
    }
}
