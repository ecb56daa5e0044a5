/*
 * Shows search results of four kinds in one list. getItemViewType maps each item to a constant,
 * onCreateViewHolder picks a holder class for that constant, and onBindViewHolder dispatches on
 * the holder class and casts the item to match. Songs use the song row layout; albums, artists and
 * playlists share the tile layout. Every click goes to a numbered handler object that receives
 * this adapter and the bound position.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Album
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Artist
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song
import com.pelnotra.mp3playerfree.audioplayerapp.room.PlaylistWithSongs
import common.SongViewHolder
import databinding.AlbumHorizontalBinding
import databinding.SongItemBinding
import listeners.AlbumClickListener
import listeners.ArtistListener
import listeners.PlaylistItemClickListener
import listeners.SongMenuListener
import viewholders.SearchAlbumViewHolder
import viewholders.SearchArtistViewHolder
import viewholders.SearchPlaylistViewHolder

/** The adapter under the name its rows' click handlers give it. */
typealias SearchAdapter = SearchResultsAdapter

/**
 * The library search's results, songs, artists, albums and playlists in one list: a song plays
 * (its menu button opens the song menu), the others open their screens.
 */
class SearchResultsAdapter(
    private val activity: FragmentActivity,
    val songClickListener: SongMenuListener,
    val albumClickListener: AlbumClickListener,
    val artistClickListener: ArtistListener,
    val playlistClickListener: PlaylistItemClickListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Replaced or edited by the caller, who then has to notify.
     */
    var items: MutableList<Any> = arrayListOf()

    override fun getItemCount() = items.size

    /**
     * Any item that is not a Song, Album or Artist gets the PLAYLIST type and is later cast to
     * PlaylistWithSongs.
     */
    override fun getItemViewType(position: Int) = when (items[position]) {
        is Song -> SONG
        is Album -> ALBUM
        is Artist -> ARTIST
        else -> PLAYLIST
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Songs return early because they use a different layout from the other three kinds.
        if (viewType == SONG) return SongViewHolder(SongItemBinding.inflate(inflater, parent, false))
        val binding = AlbumHorizontalBinding.inflate(inflater, parent, false)
        // The three tile kinds share one binding but get distinct holder classes, so that onBind
        // can tell them apart.
        return when (viewType) {
            ALBUM -> SearchAlbumViewHolder(binding)
            ARTIST -> SearchArtistViewHolder(binding)
            else -> SearchPlaylistViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder class always matches the view type chosen for the same position, so each cast
        // below agrees with the item.
        when (holder) {
            is SongViewHolder -> {
                val song = items[position] as Song
                holder.binding.tvSongTitle.text = song.title
                holder.binding.tvArtistName.text = song.artistName
                // Handler 1 handles a row tap and handler 2 the menu button. Both get the position
                // captured at this bind.
                holder.binding.root.setOnClickListener(SearchAdapterHandleClicks1(this, position))
                holder.binding.ivSongMenu.setOnClickListener(SearchAdapterHandleClicks2(this, position))
            }
            is SearchAlbumViewHolder -> {
                holder.binding.bindAlbum(activity, items[position] as Album)
                // The album, artist and playlist handlers also get the holder, so the cover view
                // can be passed on.
                holder.itemView.setOnClickListener(SearchAdapterHandleClicks4(this, position, holder))
            }
            is SearchArtistViewHolder -> {
                holder.binding.bindArtist(activity, items[position] as Artist)
                holder.itemView.setOnClickListener(SearchAdapterHandleClicks5(this, position, holder))
            }
            is SearchPlaylistViewHolder -> {
                holder.binding.bindPlaylist(activity, items[position] as PlaylistWithSongs)
                holder.itemView.setOnClickListener(SearchAdapterHandleClicks3(this, position, holder))
            }
        }
    }

    /**
     * These are view type ids, used only inside this adapter.
     */
    companion object {
        private const val SONG = 0
        private const val ALBUM = 1
        private const val ARTIST = 2
        private const val PLAYLIST = 3
    }
}
