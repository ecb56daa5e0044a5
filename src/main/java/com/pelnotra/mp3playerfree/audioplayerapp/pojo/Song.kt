/*
 * A Parcelable media-store song, whose Parcelable code is generated by @Parcelize, so it can
 * travel in Bundles and Intents.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.pojo

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** One audio file of the device's media store. */
@Parcelize
data class Song(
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
    val dateAdded: Long = 0,
) : Parcelable {
    companion object {
        /**
         * A placeholder song: -1 for every id and number, empty strings, including for the
         * nullable composer and albumArtist, and the default dateAdded of 0.
         */
        val EMPTY = Song(-1, "", -1, -1, -1, "", -1, -1, "", -1, "", "", "")
        /**
         * Returns the same EMPTY instance on every read.
         */
        val emptySong get() = EMPTY
    }
}
