package com.pelnotra.mp3playerfree.audioplayerapp.repository

import android.content.Context
import android.provider.MediaStore.Audio.AudioColumns
import android.provider.MediaStore.Audio.Media
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song
import com.pelnotra.mp3playerfree.audioplayerapp.ui.library.RepoDependency
import java.text.Collator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The device's music files from the media store, by title. */
class RealSongRepository(private val context: Context) : RepoDependency.SongRepository {
    override suspend fun songs(): List<Song> = withContext(Dispatchers.IO) {
        val songs = ArrayList<Song>()
        context.contentResolver.query(
            Media.EXTERNAL_CONTENT_URI,
            arrayOf(
                AudioColumns._ID, AudioColumns.TITLE, AudioColumns.TRACK, AudioColumns.YEAR, AudioColumns.DURATION,
                AudioColumns.DATA, AudioColumns.DATE_MODIFIED, AudioColumns.ALBUM_ID, AudioColumns.ALBUM,
                AudioColumns.ARTIST_ID, AudioColumns.ARTIST, AudioColumns.COMPOSER, AudioColumns.ALBUM_ARTIST,
                AudioColumns.DATE_ADDED
            ),
            AudioColumns.IS_MUSIC + " != 0", null, null
        )?.use { c ->
            while (c.moveToNext()) {
                songs.add(
                    Song(
                        c.getLong(0), c.getString(1) ?: "", c.getInt(2), c.getInt(3), c.getLong(4),
                        c.getString(5) ?: "", c.getLong(6), c.getLong(7), c.getString(8) ?: "", c.getLong(9),
                        c.getString(10) ?: "", c.getString(11), c.getString(12), c.getLong(13)
                    )
                )
            }
        }
        songs.sortedWith(RealSongRepositorySortedSongs1(Collator.getInstance()))
    }
}
