/*
 * Binds a playlist's songs in the song row layout and reflects two states: the current track, and
 * the library's selection mode with its selectedSongs set. isSelected toggles a song's membership
 * in that set and tells the selection listener to refresh its UI. Row, checkbox and menu clicks go
 * to handler objects that call back into this adapter.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.adapters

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

/** A playlist's songs: a tap plays the playlist from there, the menu button opens the song's menu. */
class PlaylistSongsAdapter(
    val context: FragmentActivity,
    val songClickListener: SongMenuListener,
    private val selectionListener: SongClickListener,
    val libraryViewModel: LibraryViewModel,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Replaced by the caller; nothing here notifies on change.
     */
    var songs: MutableList<Song> = mutableListOf()

    /** The library's song selection. */
    val settings get() = libraryViewModel

    /** Picks or drops the song at position; returns whether it is picked now. */
    fun isSelected(position: Int): Boolean {
        val song = songs[position]
        // Works as a toggle. remove returns true when the song was picked, so checked is false and
        // it stays out. When the song was absent, remove returns false, checked becomes true and
        // the song is added back.
        val checked = libraryViewModel.selectedSongs.remove(song).not()
        if (checked) libraryViewModel.selectedSongs.add(song)
        // Called after every toggle, whether the song was added or dropped.
        selectionListener.updateSelectionUi()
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
        // A row is highlighted only outside selection mode and only when its song id equals the
        // current song's id.
        val playing = !settings.isSelectionMode && PlayerManager.currentSong().id == song.id
        binding.itemContainer.setBackgroundColor(
            ContextCompat.getColor(context, if (playing) R.color.playingItemBackgroundColor else android.R.color.transparent)
        )
        if (playing) binding.laPlayingAnimation.show() else binding.laPlayingAnimation.gone()
        if (playing) binding.ivTintView.show() else binding.ivTintView.gone()
        // In selection mode the checkbox shows and the menu button hides; outside it, the reverse.
        if (settings.isSelectionMode) binding.checkBox.show() else binding.checkBox.hide()
        if (settings.isSelectionMode) binding.ivSongMenu.hide() else binding.ivSongMenu.show()
        // Set from set membership on every bind, so a recycled row does not keep another song's
        // tick.
        binding.checkBox.isChecked = song in libraryViewModel.selectedSongs
        // The row handler gets the binding, holder and position; the checkbox handler gets binding
        // and holder; the menu handler gets only the position.
        binding.root.setOnClickListener(PlaylistSongsAdapterHandleClicks11(this, binding, holder, position))
        binding.checkBox.setOnClickListener(PlaylistSongsAdapterHandleClicks13(binding, this, holder))
        binding.ivSongMenu.setOnClickListener(PlaylistSongsAdapterHandleClicks14(this, position))
    }
}
