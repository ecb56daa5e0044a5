/*
 * Holds the app's one Room database, built on first use and then shared; each abstract method
 * hands out the DAO for one group of tables.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.room.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import com.pelnotra.mp3playerfree.audioplayerapp.room.dao.AlbumPlayCountDao
import com.pelnotra.mp3playerfree.audioplayerapp.room.dao.ArtistPlayCountDao
import com.pelnotra.mp3playerfree.audioplayerapp.room.dao.HistoryDao
import com.pelnotra.mp3playerfree.audioplayerapp.room.dao.PlayCountDao
import com.pelnotra.mp3playerfree.audioplayerapp.room.dao.PlaylistDao

/**
 * The app's database (schema 15, MusicDatabase_Impl): playlists with their songs, the play history
 * and the play counts of songs, artists and albums.
 */
abstract class MusicDatabase : RoomDatabase() {
    abstract fun playlistDao(): PlaylistDao
    abstract fun historyDao(): HistoryDao
    abstract fun playCountDao(): PlayCountDao
    abstract fun artistPlayCountDao(): ArtistPlayCountDao
    abstract fun albumPlayCountDao(): AlbumPlayCountDao

    companion object {
        /**
         * Volatile, so a database stored inside the lock is seen by threads that read instance
         * without taking the lock.
         */
        @Volatile
        var instance: MusicDatabase? = null

        /**
         * Checks instance before the lock and again inside it, so threads racing on first use
         * build only one database. Using applicationContext keeps the singleton from holding an
         * Activity context.
         */
        fun getInstance(context: Context): MusicDatabase = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(context.applicationContext, MusicDatabase::class.java, "music_database.db")
                .build()
                .also { instance = it }
        }
    }
}
