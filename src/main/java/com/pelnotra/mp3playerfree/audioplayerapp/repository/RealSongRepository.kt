/*
 * Loads the device's music rows from the media store on the IO dispatcher and returns them as Song
 * objects. The stored sort key selects an in-memory collator comparator for the title, artist,
 * album and composer keys. Any other value is handed unchanged to the media store as the query's
 * sort order.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.repository

import android.content.Context
import android.provider.MediaStore.Audio.AudioColumns
import android.provider.MediaStore.Audio.Media
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song
import com.pelnotra.mp3playerfree.audioplayerapp.ui.library.RepoDependency
import java.text.Collator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import xc.SharedPrefUtils

/**
 * The device's music files from the media store, in the order SortSongDialog stored
 * (song_sort_order, "<column> <ASC|DESC>"): text columns through the collator, the others by the
 * media store's query.
 */
class RealSongRepository(private val context: Context) : RepoDependency.SongRepository {
    override suspend fun songs(): List<Song> = withContext(Dispatchers.IO) {
        val sortOrder = SharedPrefUtils.getInstance(context).sharedPreferences.getString("song_sort_order", "title").toString()
        val collator = Collator.getInstance()
        // Example: "year DESC" matches no branch, so comparator is null and the media store sorts
        // by that text instead.
        val comparator = when (sortOrder) {
            "title", "title ASC" -> RealSongRepositorySortedSongs1(collator)
            "title DESC" -> RealSongRepositorySortedSongs2(collator)
            "artist_key ASC" -> RealSongRepositorySortedSongs3(collator)
            "artist_key DESC" -> RealSongRepositorySortedSongs4(collator)
            "album_key ASC" -> RealSongRepositorySortedSongs5(collator)
            "album_key DESC" -> RealSongRepositorySortedSongs6(collator)
            "composer ASC" -> RealSongRepositorySortedSongs7(collator)
            "composer DESC" -> RealSongRepositorySortedSongs8(collator)
            else -> null
        }
        val songs = ArrayList<Song>()
        // The projection order fixes the cursor indexes read below: column 0 is _ID and 13 is
        // DATE_ADDED, so adding or moving a column means renumbering every getter. A null cursor
        // leaves the list empty.
        context.contentResolver.query(
            Media.EXTERNAL_CONTENT_URI,
            arrayOf(
                AudioColumns._ID, AudioColumns.TITLE, AudioColumns.TRACK, AudioColumns.YEAR, AudioColumns.DURATION,
                AudioColumns.DATA, AudioColumns.DATE_MODIFIED, AudioColumns.ALBUM_ID, AudioColumns.ALBUM,
                AudioColumns.ARTIST_ID, AudioColumns.ARTIST, AudioColumns.COMPOSER, AudioColumns.ALBUM_ARTIST,
                AudioColumns.DATE_ADDED
            ),
            AudioColumns.IS_MUSIC + " != 0", null, if (comparator == null) sortOrder else null
        )?.use { c ->
            while (c.moveToNext()) {
                // Missing text fields become empty strings, except composer and album artist,
                // which stay null.
                songs.add(
                    Song(
                        c.getLong(0), c.getString(1) ?: "", c.getInt(2), c.getInt(3), c.getLong(4),
                        c.getString(5) ?: "", c.getLong(6), c.getLong(7), c.getString(8) ?: "", c.getLong(9),
                        c.getString(10) ?: "", c.getString(11), c.getString(12), c.getLong(13)
                    )
                )
            }
        }
        // sortedWith is stable, so songs the collator ranks equal keep the media store's row
        // order.
        if (comparator == null) songs else songs.sortedWith(comparator)
    }
}
