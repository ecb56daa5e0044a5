package com.pelnotra.mp3playerfree.audioplayerapp.room.dao

import com.pelnotra.mp3playerfree.audioplayerapp.room.entity.AlbumPlayCountEntity
import com.pelnotra.mp3playerfree.audioplayerapp.room.entity.ArtistPlayCountEntity

/** The play-count tables of MusicDatabase. */
interface PlayCountDao {
    suspend fun playCountArtists(): List<ArtistPlayCountEntity>
    suspend fun playCountAlbums(): List<AlbumPlayCountEntity>
    suspend fun deleteAlbumInPlayCount(entity: AlbumPlayCountEntity)
    suspend fun deleteArtistInPlayCount(entity: ArtistPlayCountEntity)
}
