package com.pelnotra.mp3playerfree.audioplayerapp.repository

import android.content.Context
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Album
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Artist
import com.pelnotra.mp3playerfree.audioplayerapp.room.dao.PlayCountDao
import com.pelnotra.mp3playerfree.audioplayerapp.room.entity.AlbumPlayCountEntity
import com.pelnotra.mp3playerfree.audioplayerapp.room.entity.ArtistPlayCountEntity
import com.pelnotra.mp3playerfree.audioplayerapp.ui.library.RepoDependency

/**
 * The app's repositories: media from the media store; albums and artists are its songs grouped.
 * Playlists, history and play counts live in MusicDatabase, which is not in the build yet.
 */
class RealRepository(context: Context) : RepoDependency {
    override val songRepository = RealSongRepository(context)
    override val videoRepository = VideoRepositoryImpl(context)
    override val albumRepository = object : RepoDependency.AlbumRepository {
        override suspend fun getAllAlbums() =
            songRepository.songs().groupBy { it.albumId }.map { (id, songs) -> Album(id, songs) }
    }
    override val artistRepository = object : RepoDependency.ArtistRepository {
        override suspend fun getAllArtists() =
            albumRepository.getAllAlbums().groupBy { it.firstSong.artistId }.map { (id, albums) -> Artist(albums, false, id) }
    }
    override val playlistRepository: RepoDependency.PlaylistRepository
        get() = throw NotImplementedError("MusicDatabase (playlists) is not in the build yet")
    override val recentPlayedRepository: RepoDependency.RecentPlayedRepository
        get() = throw NotImplementedError("MusicDatabase (history) is not in the build yet")
    override val playCountDao: PlayCountDao
        get() = throw NotImplementedError("MusicDatabase (play counts) is not in the build yet")

    override suspend fun albumsFromPlayCount(playCounts: List<AlbumPlayCountEntity>): List<Album> {
        val albums = albumRepository.getAllAlbums().associateBy { it.id }
        return playCounts.map { albums[it.albumId] ?: Album(it.albumId, emptyList()) }
    }

    override suspend fun artistsFromPlayCount(playCounts: List<ArtistPlayCountEntity>): List<Artist> {
        val artists = artistRepository.getAllArtists().associateBy { it.id }
        return playCounts.map { artists[it.artistId] ?: Artist(emptyList(), false, it.artistId) }
    }
}
