package com.pelnotra.mp3playerfree.audioplayerapp.room.entity

/** A row of the ArtistPlayCountEntity table (MusicDatabase schema 15). */
data class ArtistPlayCountEntity(val artistId: Long, val artistName: String, val artistPlayCount: Int)
