/*
 * Abstracts the sources a view model reads: each nested interface wraps one suspend call returning
 * a list, and the play-count DAO plus the conversion functions turn stored play counts into
 * albums, artists and top songs. Being suspend, every call here must run in a coroutine.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.ui.library

import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Album
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Artist
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Video
import com.pelnotra.mp3playerfree.audioplayerapp.room.dao.PlayCountDao
import com.pelnotra.mp3playerfree.audioplayerapp.room.entity.AlbumPlayCountEntity
import com.pelnotra.mp3playerfree.audioplayerapp.room.entity.ArtistPlayCountEntity

/**
 * The repositories LibraryViewModel reads: the device's media, the playlists and the listening
 * history.
 */
interface RepoDependency {
    /**
     * Each reader is one of the nested interfaces below.
     */
    val songRepository: SongRepository
    val albumRepository: AlbumRepository
    val artistRepository: ArtistRepository
    val playlistRepository: PlaylistRepository
    val videoRepository: VideoRepository
    val recentPlayedRepository: RecentPlayedRepository
    val playCountDao: PlayCountDao

    /**
     * Given play-count rows, these return the albums or artists they count.
     */
    suspend fun albumsFromPlayCount(playCounts: List<AlbumPlayCountEntity>): List<Album>
    suspend fun artistsFromPlayCount(playCounts: List<ArtistPlayCountEntity>): List<Artist>

    /** The songs played most, most played first. */
    suspend fun topPlayedSongs(): List<Song>

    interface SongRepository { suspend fun songs(): List<Song> }
    interface AlbumRepository { suspend fun getAllAlbums(): List<Album> }
    interface ArtistRepository { suspend fun getAllArtists(): List<Artist> }
    /**
     * Typed List<Any>, so callers must cast each playlist to the type they expect.
     */
    interface PlaylistRepository { suspend fun playlists(): List<Any> }
    interface VideoRepository { suspend fun videos(): List<Video> }
    interface RecentPlayedRepository { suspend fun getRecentSongs(): List<Song> }
}
