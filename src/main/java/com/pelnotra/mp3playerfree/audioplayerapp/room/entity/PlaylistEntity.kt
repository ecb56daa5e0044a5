package com.pelnotra.mp3playerfree.audioplayerapp.room.entity

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A row of the PlaylistEntity table (MusicDatabase schema 15): playlist_id, playlist_name. */
@Parcelize
data class PlaylistEntity(val playListId: Long = 0, val playlistName: String = "") : Parcelable {
    /**
     * Both markers have an empty name, so only the ids -1 and -2 tell them apart under data-class
     * equality.
     */
    companion object {
        /** Stands for no playlist. */
        val emptyPlaylistEntity = PlaylistEntity(-1, "")

        /** The create-playlist entry that heads the playlist tab's list. */
        val createNewPlaylistEntity = PlaylistEntity(-2, "")
    }
}
