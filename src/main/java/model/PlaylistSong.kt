package model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One song in a playlist; the row of the "playlistSongsModel" table.
 */
@Entity(tableName = "playlistSongsModel")
data class PlaylistSong(
    @PrimaryKey @JvmField var id: Int? = null,
    @JvmField var playlistId: Int = 0,
    @JvmField var songsPath: String? = null
)
