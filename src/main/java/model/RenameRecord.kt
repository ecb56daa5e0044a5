package model

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A favourite song, kept by its path; the row of the "favoriteSongs" table.
 */
@Entity(tableName = "favoriteSongs")
data class RenameRecord(
    @PrimaryKey(autoGenerate = true) @JvmField var id: Int = 0,
    @JvmField var songPath: String? = null
)
