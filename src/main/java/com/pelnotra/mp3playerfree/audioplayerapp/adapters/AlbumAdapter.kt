/*
 * Shows albums as list rows or, when isGrid is set, as grid cells, and ties album picking to the
 * song selection in LibraryViewModel. An album counts as picked when all its songs are in
 * selectedSongs. toggleSelection adds or removes all of them at once, resets the selection-mode
 * flag from whether anything is left, and tells selectionListener. onBindViewHolder shows the
 * checkbox only in selection mode and picks the grid or list listener classes by isGrid.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Album
import com.pelnotra.mp3playerfree.audioplayerapp.ui.library.LibraryViewModel
import databinding.ArtistItemBinding
import im.hide
import im.show
import listeners.AlbumClickListener
import listeners.SelectionListener

/** The albums tab's list or grid: a tap opens the album; in selection mode it picks the album's songs. */
class AlbumAdapter(
    private val activity: FragmentActivity,
    val listener: AlbumClickListener,
    private val selectionListener: SelectionListener,
    private val libraryViewModel: LibraryViewModel,
    private val isGrid: Boolean,
) : RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder>() {
    val albums = ArrayList<Album>()

    /**
     * The same view model under another name; onBindViewHolder reads the selection-mode flag
     * through it.
     */
    val selectionState get() = libraryViewModel

    class AlbumViewHolder(val binding: ArtistItemBinding) : RecyclerView.ViewHolder(binding.root)

    /** Picks or drops the songs of the album at position; returns whether it is picked now. */
    fun toggleSelection(position: Int): Boolean {
        val songs = albums[position].songs
        /**
         * containsAll decides. If even one of the album's songs is unpicked, the tap picks the
         * whole album; only a fully picked album is dropped. Example: an album of 3 songs with 2
         * picked gives checked true, and all 3 are added.
         */
        val checked = !libraryViewModel.selectedSongs.containsAll(songs)
        if (checked) libraryViewModel.selectedSongs.addAll(songs) else libraryViewModel.selectedSongs.removeAll(songs)
        /**
         * Selection mode ends by itself once the last picked song is dropped, and it starts when
         * the first one is added.
         */
        libraryViewModel.isSelectionMode = libraryViewModel.selectedSongs.isNotEmpty()
        selectionListener.onSongSelected()
        return checked
    }

    override fun getItemCount() = albums.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        AlbumViewHolder(ArtistItemBinding.inflate(LayoutInflater.from(activity), parent, false))

    override fun onBindViewHolder(holder: AlbumViewHolder, position: Int) {
        val album = albums[position]
        val binding = holder.binding
        binding.tvTitle.text = album.firstSong.albumName
        binding.tvSubtitle.text = album.firstSong.artistName
        // The album screen's cover takes this name, so the cover moves into it.
        binding.ivCover.transitionName = album.id.toString()
        if (selectionState.isSelectionMode) binding.checkBox.show() else binding.checkBox.hide()
        // Ticked only when every song of the album is picked, which is the same test that
        // toggleSelection uses.
        binding.checkBox.isChecked = libraryViewModel.selectedSongs.containsAll(album.songs)
        if (isGrid) {
            binding.root.setOnClickListener(AlbumAdapterSecondItemClickListener(this, binding, holder, album))
            binding.checkBox.setOnClickListener(AlbumAdapterSecondCheckClickListener(binding, this, holder))
        } else {
            binding.root.setOnClickListener(AlbumAdapterItemClickListener(this, binding, holder, album))
            binding.checkBox.setOnClickListener(AlbumAdapterCheckClickListener(binding, this, holder))
        }
    }
}
