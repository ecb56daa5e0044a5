/*
 * Shows the device's songs as checkable rows for the add-songs screen. The picks are kept in the
 * activity-scoped AddSongsViewModel, not in the adapter. submitList replaces the whole list and
 * redraws it. onBindViewHolder reads each row's tick from the view model's selectedSongs and
 * builds the row, long-press and checkbox listeners from the adapter, holder, binding and
 * position. onItemChecked is the one method here that changes the picks.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.adapters

import addsongs.AddSongsViewModel
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.RecyclerView
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song
import databinding.ArtistItemBinding
import im.show
import listeners.FragmentCallbacks

/** The add-songs screen's list of the device's songs; a tap (or long tap) picks or drops a song. */
class AddSongsAdapter(
    context: ComponentActivity,
    val listener: FragmentCallbacks,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /** The screen's picks, in the activity's AddSongsViewModel. */
    private val viewModel by ViewModelLazy(AddSongsViewModel::class, AddSongsAdapterStoreProvider(context), AddSongsAdapterDefaultFactoryProvider(context))

    /**
     * Replaced whole by submitList, which then redraws every row; positions given to onItemChecked
     * and onBindViewHolder index into this list.
     */
    val songs = ArrayList<Song>()

    fun submitList(list: List<Song>) {
        songs.clear()
        songs.addAll(list)
        notifyDataSetChanged()
    }

    /** Picks or drops the song at position, then tells onChecked whether it is picked now. */
    fun onItemChecked(position: Int, onChecked: (Boolean) -> Unit) {
        val song = songs[position]
        val picked = viewModel.selectedSongs.value
        // remove returns true only when the song was picked, so checked is its negation. A picked
        // song is dropped (checked false) and an unpicked one is added (checked true). Example: a
        // song already in the picks is removed, checked is false, and onChecked(false) runs.
        val checked = picked.remove(song).not()
        if (checked) picked.add(song)
        onChecked(checked)
    }

    override fun getItemCount() = songs.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        PlaylistSongHolder(ArtistItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val binding = (holder as PlaylistSongHolder).binding
        val song = songs[position]
        binding.tvTitle.text = song.title
        binding.tvSubtitle.text = song.artistName
        binding.ivCover.setImageResource(R.drawable.song_placeholder)
        binding.checkBox.show()
        // The tick is read from the view model at each bind, so a recycled row shows the pick of
        // its new song, not its old one.
        binding.checkBox.isChecked = song in viewModel.selectedSongs.value
        binding.root.setOnClickListener(AddSongsItemClickListener(this, holder, binding, position))
        // Returning true consumes the long press, so no click follows it.
        binding.root.setOnLongClickListener {
            AddSongsItemLongClickListener(this, holder, binding, position).invoke(it)
            true
        }
        binding.checkBox.setOnClickListener(AddSongsItemClickListener(this, holder, binding, position))
    }

    /** A song row of the add-songs list. */
    class PlaylistSongHolder(val binding: ArtistItemBinding) : RecyclerView.ViewHolder(binding.root)
}
