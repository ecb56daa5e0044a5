/*
 * Shows every song as list rows or, when isGrid is set, as grid cells, marking the playing song
 * and showing the library's song selection. updateSongs swaps in the list and redraws it.
 * onBindViewHolder reads selection mode, PlayerManager's current song and selectedSongs to set
 * each row's look. It wires the long press straight to isItemChecked, and the tap, checkbox and
 * menu to the grid or list click classes. isItemChecked changes selectedSongs, then calls
 * updateSelection on every listener in HomeFragment.instance.allSongsListeners.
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
import com.pelnotra.mp3playerfree.audioplayerapp.ui.home.HomeFragment
import com.pelnotra.mp3playerfree.audioplayerapp.ui.library.LibraryViewModel
import common.SongGridViewHolder
import common.SongViewHolder
import databinding.SongItemBinding
import im.gone
import im.hide
import im.show
import listeners.SongClickListener
import listeners.SongMenuListener
import pc.PlayerManager

/** The songs tab's list (or two-column grid): a tap plays, the menu button opens the song menu. */
class AllSongsAdapter(
    private val activity: FragmentActivity,
    clickListener: SongClickListener,
    val listener: SongMenuListener,
    private val libraryViewModel: LibraryViewModel,
    private val isGrid: Boolean,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Holds the list given to updateSongs itself; positions from binding and from clicks index
     * into it.
     */
    var songs: List<Song> = emptyList()

    /** The song selection of the library. */
    inner class Selection {
        val isActive get() = libraryViewModel.isSelectionMode
    }

    val selection = Selection()

    @SuppressLint("NotifyDataSetChanged")
    fun updateSongs(songs: List<Song>) {
        this.songs = songs
        notifyDataSetChanged()
    }

    /** Picks or drops the song at position; returns whether it is picked now. */
    fun isItemChecked(position: Int): Boolean {
        val song = songs[position]
        // remove returns true only for a picked song, so checked is its negation. Example: a
        // picked song is removed and gives false; an unpicked one is added and gives true.
        val checked = libraryViewModel.selectedSongs.remove(song).not()
        if (checked) libraryViewModel.selectedSongs.add(song)
        // Every registered listener is told after each change, so the other views listed there can
        // follow the picks.
        HomeFragment.instance.allSongsListeners.forEach { it.updateSelection() }
        return checked
    }

    override fun getItemCount() = songs.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = SongItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return if (isGrid) SongGridViewHolder(binding) else SongViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val binding = if (holder is SongGridViewHolder) holder.binding else (holder as SongViewHolder).binding
        val song = songs[position]
        binding.tvSongTitle.text = song.title
        binding.tvArtistName.text = song.artistName
        // A row counts as playing only outside selection mode and when its id equals the current
        // song's id. Example: if the current id is 7, only song 7's row gets the playing
        // background, animation and tint.
        val playing = !libraryViewModel.isSelectionMode && PlayerManager.currentSong().id == song.id
        binding.itemContainer.setBackgroundColor(
            ContextCompat.getColor(activity, if (playing) R.color.playingItemBackgroundColor else android.R.color.transparent)
        )
        if (playing) binding.laPlayingAnimation.show() else binding.laPlayingAnimation.gone()
        if (playing) binding.ivTintView.show() else binding.ivTintView.gone()
        // The checkbox and the menu button swap places: selection mode shows the checkbox and
        // hides the menu, and normal mode does the reverse.
        if (libraryViewModel.isSelectionMode) binding.checkBox.show() else binding.checkBox.hide()
        if (libraryViewModel.isSelectionMode) binding.ivSongMenu.hide() else binding.ivSongMenu.show()
        binding.checkBox.isChecked = song in libraryViewModel.selectedSongs
        // A long press picks the song, which starts the selection (its menu is on the home screen).
        binding.root.setOnLongClickListener {
            // Reads layoutPosition at press time rather than the bound position, and writes the
            // returned pick state straight into the checkbox.
            binding.checkBox.isChecked = isItemChecked(holder.layoutPosition)
            true
        }
        if (isGrid) {
            binding.root.setOnClickListener(SongGridItemClick(this, binding, holder, position))
            binding.checkBox.setOnClickListener(SongGridCheckClick(binding, this, holder))
            binding.ivSongMenu.setOnClickListener(SongGridMenuClick(this, position))
        } else {
            binding.root.setOnClickListener(SongItemClick(this, binding, holder, position))
            binding.checkBox.setOnClickListener(SongCheckClick(binding, this, holder))
            binding.ivSongMenu.setOnClickListener(SongMenuClick(this, position))
        }
    }
}
