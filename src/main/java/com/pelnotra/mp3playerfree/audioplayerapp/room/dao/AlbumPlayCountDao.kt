package com.pelnotra.mp3playerfree.audioplayerapp.room.dao

import com.pelnotra.mp3playerfree.audioplayerapp.room.entity.AlbumPlayCountEntity

/** How often each album's songs were played. */
interface AlbumPlayCountDao {
    fun deleteAlbumInPlayCount(albumPlayCountEntity: AlbumPlayCountEntity)
    /**
     * Empty when the album has no count row yet; recordSongPlayed tests it with isEmpty.
     */
    fun checkAlbumExistInPlayCount(albumId: Long): List<AlbumPlayCountEntity>
    fun insertAlbumInPlayCount(albumPlayCountEntity: AlbumPlayCountEntity)
    fun playCountAlbums(): List<AlbumPlayCountEntity>
    fun updateAlbumInPlayCount(albumPlayCountEntity: AlbumPlayCountEntity)

    /** Adds one to the album's count. */
    fun updateQuantity(id: Long)
}
