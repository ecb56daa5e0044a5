package com.pelnotra.mp3playerfree.audioplayerapp.room.entity

/** A row of the AlbumPlayCountEntity table (MusicDatabase schema 15). */
data class AlbumPlayCountEntity(val albumId: Long, val albumPlayCount: Int)
