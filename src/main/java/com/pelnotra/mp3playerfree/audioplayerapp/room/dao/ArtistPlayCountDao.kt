package com.pelnotra.mp3playerfree.audioplayerapp.room.dao

import com.pelnotra.mp3playerfree.audioplayerapp.room.entity.ArtistPlayCountEntity

/** How often each artist's songs were played. */
interface ArtistPlayCountDao {
    fun insertArtistInPlayCount(artistPlayCountEntity: ArtistPlayCountEntity)
    fun updateArtistInPlayCount(artistPlayCountEntity: ArtistPlayCountEntity)
    fun deleteArtistInPlayCount(artistPlayCountEntity: ArtistPlayCountEntity)
    /**
     * Empty when the artist has no count row yet; recordSongPlayed tests it with isEmpty.
     */
    fun checkArtistExistInPlayCount(artistId: Long): List<ArtistPlayCountEntity>
    fun playCountArtists(): List<ArtistPlayCountEntity>

    /** Adds one to the artist's count. */
    fun updateQuantity(artistId: Long)
}
