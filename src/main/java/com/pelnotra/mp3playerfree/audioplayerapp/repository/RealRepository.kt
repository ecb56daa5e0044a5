package com.pelnotra.mp3playerfree.audioplayerapp.repository

import android.content.Context
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Album
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Artist
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song
import com.pelnotra.mp3playerfree.audioplayerapp.room.dao.PlayCountDao
import com.pelnotra.mp3playerfree.audioplayerapp.room.entity.AlbumPlayCountEntity
import com.pelnotra.mp3playerfree.audioplayerapp.room.entity.ArtistPlayCountEntity
import com.pelnotra.mp3playerfree.audioplayerapp.ui.library.RepoDependency
import java.text.Collator
import xc.SharedPrefUtils

/**
 * The app's repositories: media from the media store; albums and artists are its songs grouped, in
 * the orders SortAlbumDialog and SortArtistDialog stored. Playlists, history and play counts live
 * in MusicDatabase, which is not in the build yet: until it is, they are empty.
 */
class RealRepository(context: Context) : RepoDependency {
    private val prefs = SharedPrefUtils.getInstance(context).sharedPreferences

    override val songRepository = RealSongRepository(context)
    override val videoRepository = VideoRepositoryImpl(context)
    override val albumRepository = object : RepoDependency.AlbumRepository {
        override suspend fun getAllAlbums(): List<Album> {
            val albums = songRepository.songs().groupBy { it.albumId }.map { (id, songs) -> Album(id, songs) }
            val collator = Collator.getInstance()
            return when (prefs.getString("album_sort_order", "album_key ASC")) {
                "album_key ASC" -> albums.sortedWith(AlbumsCollatorComparator1(collator))
                "album_key DESC" -> albums.sortedWith(AlbumsCollatorComparator2(collator))
                "artist_key ASC" -> albums.sortedWith(AlbumsCollatorComparator3(collator))
                "numsongs ASC" -> albums.sortedBy { it.songs.size }
                "numsongs DESC" -> albums.sortedByDescending { it.songs.size }
                "year ASC" -> albums.sortedBy { it.info().year }
                "year DESC" -> albums.sortedByDescending { it.info().year }
                else -> albums
            }
        }
    }
    override val artistRepository = object : RepoDependency.ArtistRepository {
        override suspend fun getAllArtists(): List<Artist> {
            val artists = albumRepository.getAllAlbums().groupBy { it.firstSong.artistId }.map { (id, albums) -> Artist(albums, false, id) }
            val collator = Collator.getInstance()
            return when (prefs.getString("artist_sort_order", "artist_key ASC")) {
                "artist_key ASC" -> artists.sortedWith(ArtistsCollatorComparator1(collator))
                "artist_key DESC" -> artists.sortedWith(ArtistsCollatorComparator2(collator))
                else -> artists
            }
        }
    }
    override val playlistRepository = object : RepoDependency.PlaylistRepository {
        override suspend fun playlists() = emptyList<Any>()
    }
    override val recentPlayedRepository = object : RepoDependency.RecentPlayedRepository {
        override suspend fun getRecentSongs() = emptyList<Song>()
    }
    override val playCountDao = object : PlayCountDao {
        override suspend fun playCountArtists() = emptyList<ArtistPlayCountEntity>()
        override suspend fun playCountAlbums() = emptyList<AlbumPlayCountEntity>()
        override suspend fun deleteAlbumInPlayCount(entity: AlbumPlayCountEntity) {}
        override suspend fun deleteArtistInPlayCount(entity: ArtistPlayCountEntity) {}
    }

    override suspend fun topPlayedSongs() = emptyList<Song>()

    override suspend fun albumsFromPlayCount(playCounts: List<AlbumPlayCountEntity>): List<Album> {
        val albums = albumRepository.getAllAlbums().associateBy { it.id }
        return playCounts.map { albums[it.albumId] ?: Album(it.albumId, emptyList()) }
    }

    override suspend fun artistsFromPlayCount(playCounts: List<ArtistPlayCountEntity>): List<Artist> {
        val artists = artistRepository.getAllArtists().associateBy { it.id }
        return playCounts.map { artists[it.artistId] ?: Artist(emptyList(), false, it.artistId) }
    }
}
