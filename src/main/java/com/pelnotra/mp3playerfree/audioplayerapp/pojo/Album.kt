package com.pelnotra.mp3playerfree.audioplayerapp.pojo

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Album(
    val id: Long,
    val songs: List<Song>
) : Parcelable {
    /**
     * An album with no songs yields Song.EMPTY instead of throwing.
     */
    val firstSong: Song
        get() {
            return songs.firstOrNull() ?: Song.EMPTY
        }

    /** The album's title, artist and year, as its first song holds them. */
    fun info() = firstSong

    companion object {
        val EMPTY = Album(-1, listOf())
    }
}
