/*
 * Binds a mixed list of songs, albums, artists and playlists into one tile layout, choosing the
 * bind helper and the click target from each item's runtime type. The tap handlers hand the
 * listeners lists rebuilt from dataSet, so a listener sees only the items of the tapped kind.
 * Items of any other type fall through the when and are not bound.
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
import databinding.AlbumHorizontalBinding
import listeners.AlbumClickListener
import listeners.ArtistListener
import listeners.PlaylistItemClickListener
import listeners.SongClickListener

/**
 * The listen-again tile: songs, albums, artists and playlists mixed. A tap plays the song (among
 * the tile's songs), or opens the album, artist or playlist.
 */
class ListenAgainAdapter(
    private val activity: FragmentActivity,
    private val songClickListener: SongClickListener,
    private val albumClickListener: AlbumClickListener,
    private val artistClickListener: ArtistListener,
    private val playlistClickListener: PlaylistItemClickListener,
) : RecyclerView.Adapter<ListenAgainAdapter.ViewHolder>() {
    /**
     * Holds items of any type. A caller replaces or edits it and then has to notify the adapter
     * itself, because nothing here signals a change.
     */
    var dataSet = mutableListOf<Any>()

    class ViewHolder(val binding: AlbumHorizontalBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount() = dataSet.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(AlbumHorizontalBinding.inflate(LayoutInflater.from(activity), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val binding = holder.binding
        when (val item = dataSet[position]) {
            is Song -> {
                binding.bindSong(activity, item)
                // Built and captured at bind time. The index passed on is the song's place among
                // the songs, not the adapter position: with [SongA, AlbumX, SongB], tapping SongB
                // passes 1 and [SongA, SongB]. indexOf uses equals, so with duplicate songs it
                // returns the first match.
                val songs = dataSet.filterIsInstance<Song>()
                holder.itemView.setOnClickListener { songClickListener.onSongClick(songs.indexOf(item), songs) }
            }
            is Album -> {
                binding.bindAlbum(activity, item)
                holder.itemView.setOnClickListener {
                    // Unlike the song and artist lists, this album list is filtered when the tap
                    // happens, so it reflects dataSet at tap time rather than at bind time.
                    albumClickListener.onAlbumClick(item, dataSet.filterIsInstance<Album>(), binding.ivAlbumCover)
                }
            }
            is Artist -> {
                binding.bindArtist(activity, item)
                // Captured at bind time, like the song list, and indexed the same way by equality
                // within the artists only.
                val artists = dataSet.filterIsInstance<Artist>()
                holder.itemView.setOnClickListener {
                    artistClickListener.onArtistClick(artists.indexOf(item), artists, binding.ivArtistCover)
                }
            }
            is PlaylistWithSongs -> {
                binding.bindPlaylist(activity, item)
                // The cover view is passed so the playlist screen can animate from it.
                holder.itemView.setOnClickListener { playlistClickListener.onPlaylistClick(item, binding.ivAlbumCover) }
            }
        }
    }
}
