package com.pelnotra.mp3playerfree.audioplayerapp.helper

import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.provider.MediaStore
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song

object FormatHelper {
    /** True for a missing name or the media store's "<unknown>". */
    fun isUnknown(name: String?) = name.isNullOrBlank() || name == MediaStore.UNKNOWN_STRING

    /** A time in milliseconds as m:ss, or h:mm:ss from an hour on. */
    fun formatTime(millis: Long): String {
        val seconds = (millis / 1000).coerceAtLeast(0)
        val hours = seconds / 3600
        return if (hours > 0) {
            String.format(java.util.Locale.ROOT, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60)
        } else {
            String.format(java.util.Locale.ROOT, "%d:%02d", seconds / 60, seconds % 60)
        }
    }

    fun formatDuration(millis: Long) = formatTime(millis)

    private fun songUri(song: Song) = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song.id)

    /** Sends the song's file to another app. */
    fun getShareIntent(context: Context, song: Song): Intent = Intent(Intent.ACTION_SEND)
        .setType("audio/*")
        .putExtra(Intent.EXTRA_STREAM, songUri(song))
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

    /** Makes the song the phone's ringtone (needs WRITE_SETTINGS). */
    fun applySongRingtone(context: Context, song: Song) =
        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, songUri(song))
}
