package com.mp.musicplayer.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import app.dao.FavoriteSongDao
import app.dao.MusicDao
import app.dao.PlaylistDao
import app.dao.PlaylistSongDao
import model.Playlist
import model.PlaylistSong
import model.RenameRecord
import model.SongModel

/**
 * The app's database "Musicdatabase": recent songs, playlists with their songs, and favourites.
 */
@Database(entities = [SongModel::class, Playlist::class, PlaylistSong::class, RenameRecord::class], version = 1, exportSchema = false)
abstract class MusicDatabase : RoomDatabase() {
    abstract fun musicDao(): MusicDao

    abstract fun favoriteDao(): FavoriteSongDao

    abstract fun playlistDao(): PlaylistDao

    abstract fun playlistSongDao(): PlaylistSongDao

    /** The favourites are kept by path, so a renamed file's record is moved through this DAO. */
    fun renameRecordDao(): FavoriteSongDao = favoriteDao()

    companion object {
        // Volatile, so a thread sees the instance once another has built it.
        @JvmField @Volatile
        var instance: MusicDatabase? = null

        @JvmStatic
        fun getInstance(context: Context): MusicDatabase = instance ?: synchronized(this) {
            // The second check inside the lock means racing threads build one database; on a
            // version change without a migration, every table is dropped and rebuilt, losing
            // songs, playlists and favourites.
            instance ?: Room.databaseBuilder(context.applicationContext, MusicDatabase::class.java, "Musicdatabase")
                .fallbackToDestructiveMigration()
                .build()
                .also { instance = it }
        }
    }
}
