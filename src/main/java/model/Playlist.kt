package model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A user's playlist; the row of the "playlistModel" table.
 */
@Entity(tableName = "playlistModel")
data class Playlist(
    @PrimaryKey @JvmField var id: Int? = null,
    @JvmField var playlistName: String = "",
    @JvmField var songsCount: Int = 0
) {
    /**
     * This is a read-only alias of playlistName, so renames go through playlistName.
     */
    val name: String get() = playlistName
}
