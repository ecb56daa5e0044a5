/*
 * Pairs a playlist entity with a list of song entities as one value, and @Parcelize generates the
 * Parcelable code so it can be passed in a Bundle.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.room

import android.os.Parcelable
import com.pelnotra.mp3playerfree.audioplayerapp.room.entity.PlaylistEntity
import com.pelnotra.mp3playerfree.audioplayerapp.room.entity.SongEntity
import kotlinx.parcelize.Parcelize

@Parcelize
data class PlaylistWithSongs(
    val playlistEntity: PlaylistEntity,
    val songs: List<SongEntity>
) : Parcelable {

    companion object {
        /**
         * One shared instance with no songs, built on PlaylistEntity.emptyPlaylistEntity.
         */
        val emptyPlaylistWithSongs = PlaylistWithSongs(
            PlaylistEntity.emptyPlaylistEntity,
            emptyList()
        )

        /**
         * One shared instance with no songs, built on PlaylistEntity.createNewPlaylistEntity.
         */
        val createPlaylistWithSongs = PlaylistWithSongs(
            PlaylistEntity.createNewPlaylistEntity,
            emptyList()
        )
    }
}
