package com.pelnotra.mp3playerfree.audioplayerapp.room.entity

import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song

/** A row of the PlayCountEntity table (MusicDatabase schema 15): how often a song was played, and when last. */
data class PlayCountEntity(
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
    val timePlayed: Long,
    val playCount: Int,
) {
    /**
     * Copies every field but timePlayed and playCount into a Song. Arguments are positional, so
     * they must stay in Song's constructor order.
     */
    fun toSong() = Song(id, title, trackNumber, year, duration, data, dateModified, albumId, albumName, artistId, artistName, composer, albumArtist)
}
