package com.pelnotra.mp3playerfree.audioplayerapp.room.entity

import android.os.Parcelable
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song
import kotlinx.parcelize.Parcelize

/**
 * A row of the SongEntity table (MusicDatabase schema 15): one song of one playlist. songPrimaryKey
 * (song_key) is given by the database and keeps the order the songs were added in.
 */
@Parcelize
data class SongEntity(
    val songPrimaryKey: Long = 0,
    val playlistCreatorId: Long,
    val id: Long,
    val title: String,
    val trackNumber: Int,
    val year: Int,
    val duration: Long,
    val data: String,
    val dateModified: Long,
    val albumId: Long,
    val albumName: String,
    val artistId: Long,
    val artistName: String,
    val composer: String?,
    val albumArtist: String?,
) : Parcelable {
    /**
     * Drops songPrimaryKey and playlistCreatorId, so the Song no longer says which playlist row it
     * came from; arguments are positional in Song's constructor order.
     */
    fun toSong() = Song(id, title, trackNumber, year, duration, data, dateModified, albumId, albumName, artistId, artistName, composer, albumArtist)
}
