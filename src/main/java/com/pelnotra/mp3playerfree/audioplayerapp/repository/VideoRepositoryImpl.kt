/*
 * Reads every video row from the media store on the IO dispatcher, with no filter and no query
 * order, then sorts the list in memory with a collator comparator.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.repository

import android.content.Context
import android.provider.MediaStore.Video.Media
import android.provider.MediaStore.Video.VideoColumns
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Video
import com.pelnotra.mp3playerfree.audioplayerapp.ui.library.RepoDependency
import java.text.Collator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The device's video files from the media store, by title. */
class VideoRepositoryImpl(private val context: Context) : RepoDependency.VideoRepository {
    override suspend fun videos(): List<Video> = withContext(Dispatchers.IO) {
        val videos = ArrayList<Video>()
        context.contentResolver.query(
            Media.EXTERNAL_CONTENT_URI,
            arrayOf(VideoColumns._ID, VideoColumns.TITLE, VideoColumns.BUCKET_DISPLAY_NAME, VideoColumns.DATA, VideoColumns.DURATION),
            null, null, null
        )?.use { c ->
            while (c.moveToNext()) {
                // Indexes follow the projection above; a null title, folder name or path becomes
                // an empty string, and a null cursor leaves the list empty.
                videos.add(Video(c.getLong(0), c.getString(1) ?: "", c.getString(2) ?: "", c.getString(3) ?: "", c.getLong(4)))
            }
        }
        videos.sortedWith(VideoRepositoryImplSortedVideos1(Collator.getInstance()))
    }
}
