package com.pelnotra.mp3playerfree.audioplayerapp.room.dao

import com.pelnotra.mp3playerfree.audioplayerapp.room.PlaylistWithSongs
import com.pelnotra.mp3playerfree.audioplayerapp.room.entity.AlbumPlayCountEntity
import com.pelnotra.mp3playerfree.audioplayerapp.room.entity.ArtistPlayCountEntity
import com.pelnotra.mp3playerfree.audioplayerapp.room.entity.PlayCountEntity
import com.pelnotra.mp3playerfree.audioplayerapp.room.entity.SongEntity

/**
 * The play counts of MusicDatabase, and the playlist look-ups the playlist screens make through
 * it. The suspending calls run on Room's executor; the others are made off the main thread.
 */
interface PlayCountDao {
    suspend fun playCountArtists(): List<ArtistPlayCountEntity>
    suspend fun playCountAlbums(): List<AlbumPlayCountEntity>
    suspend fun deleteAlbumInPlayCount(entity: AlbumPlayCountEntity)
    suspend fun deleteArtistInPlayCount(entity: ArtistPlayCountEntity)

    /** A replayed song's row is replaced with its new count and time_played. */
    fun insertSongInPlayCount(playCountEntity: PlayCountEntity)
    /**
     * Empty when the song was never played; otherwise its single row.
     */
    fun checkSongExistInPlayCount(songId: Long): List<PlayCountEntity>

    /** The played songs, the most played first. */
    fun playCountSongs(): List<PlayCountEntity>

    /**
     * Null when no playlist has this id.
     */
    fun playlistWithSongsById(playlistId: Long): PlaylistWithSongs?

    /** The playlist's songs whose title holds query. */
    fun searchSongsFromPlaylist(playlistId: Long, query: String): List<SongEntity>
}
