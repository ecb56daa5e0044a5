package com.pelnotra.mp3playerfree.audioplayerapp.room.dao

import androidx.lifecycle.LiveData
import com.pelnotra.mp3playerfree.audioplayerapp.room.PlaylistWithSongs
import com.pelnotra.mp3playerfree.audioplayerapp.room.entity.PlaylistEntity
import com.pelnotra.mp3playerfree.audioplayerapp.room.entity.SongEntity

/** The playlists of MusicDatabase and their songs; blocking calls, made off the main thread. */
interface PlaylistDao {
    /** The playlists named exactly name. */
    fun playlist(name: String): List<PlaylistEntity>

    /** Adds the playlist; returns its new playlist_id. */
    fun createPlaylist(playlistEntity: PlaylistEntity): Long

    /**
     * An unknown playlistId changes nothing.
     */
    fun renamePlaylist(playlistId: Long, name: String)

    /**
     * Matches by playlist_id; an empty list deletes nothing.
     */
    fun deletePlaylists(playlistEntities: List<PlaylistEntity>)

    /** Removes every song of the playlist; the playlist stays. */
    fun deletePlaylistSongs(playlistId: Long)

    /** Adds songs to their playlists; a song already in its playlist is replaced and moves to the end. */
    fun insertSongs(songEntities: List<SongEntity>)

    /**
     * Removes the song only from that playlist.
     */
    fun deleteSongFromPlaylist(playlistId: Long, songId: Long)

    /** Removes the song from every playlist. */
    fun deleteSongFromAllPlaylists(songId: Long)

    /** The playlist's songs in the order they were added. */
    fun songsFromPlaylist(playlistId: Long): List<SongEntity>

    /**
     * The song's rows in that playlist; empty when it isn't there.
     */
    fun isSongExistsInPlaylist(playlistId: Long, songId: Long): List<SongEntity>

    /**
     * Every playlist with its songs, each list in the order the songs were added.
     */
    fun playlistsWithSongs(): List<PlaylistWithSongs>

    /** playlistsWithSongs, read again whenever a playlist or a playlist's songs change. */
    fun observePlaylistsWithSongs(): LiveData<List<PlaylistWithSongs>>

    /** Whether the playlist is still there; follows its deletion. */
    fun checkPlaylistExists(playlistId: Long): LiveData<Boolean>
}
