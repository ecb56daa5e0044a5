/*
 * Holds one song both as a Room row and in memory; the columns songName, songPath and artistName
 * map onto title, path and artist. The alias properties below read and write those same fields, so
 * a change made through any alias changes the stored column.
 */
package model

import android.support.v4.media.MediaMetadataCompat
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One song of the device's media; also the row of the "musicModel" table.
 */
@Entity(tableName = "musicModel")
data class SongModel(
    @PrimaryKey(autoGenerate = true) @JvmField var id: Int = 0,
    @JvmField var mediaId: String = "",
    @ColumnInfo(name = "songName") @JvmField var title: String = "",
    @ColumnInfo(name = "songPath") @JvmField var path: String = "",
    @ColumnInfo(name = "artistName") @JvmField var artist: String = "",
    @JvmField var albumName: String? = null,
    @JvmField var duration: Long? = null,
    @JvmField var imageFlag: Int = 0
) {
    /**
     * Passes 0 for the id so Room's autoGenerate assigns a new one on insert. A null mediaId
     * becomes an empty string, and album, duration and image flag keep their defaults.
     */
    constructor(metadata: MediaMetadataCompat) : this(
        0,
        metadata.description.mediaId ?: "",
        metadata.description.title.toString(),
        metadata.description.mediaUri.toString(),
        metadata.description.subtitle.toString()
    )

    val songName: String get() = title
    /**
     * songPath, mediaUri and updatePath all go through path, so renaming a file's path through any
     * of them is seen by the others.
     */
    var songPath: String
        get() = path
        set(value) { path = value }
    val artistName: String get() = artist
    val mediaUri: String get() = path
    val subtitle: String get() = artist
    /**
     * imageState and artworkState share imageFlag, so setting either changes both.
     */
    var imageState: Int
        get() = imageFlag
        set(value) { imageFlag = value }
    var artworkState: Int
        get() = imageFlag
        set(value) { imageFlag = value }

    fun updateName(newName: String) {
        title = newName
    }

    fun updatePath(newPath: String) {
        path = newPath
    }
}
