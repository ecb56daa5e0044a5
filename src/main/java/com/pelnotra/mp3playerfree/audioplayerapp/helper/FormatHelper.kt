package com.pelnotra.mp3playerfree.audioplayerapp.helper

import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.provider.MediaStore
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Artist
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song
import java.io.File

object FormatHelper {
    /** True for a missing name or the media store's "<unknown>". */
    fun isUnknown(name: String?) = name.isNullOrBlank() || name == MediaStore.UNKNOWN_STRING

    /** A time in milliseconds as m:ss, or h:mm:ss from an hour on. */
    fun formatTime(millis: Long): String {
        // Seconds are floored and negative times become 0, e.g. 3_725_400 ms gives 3725 s, shown
        // as 1:02:05.
        val seconds = (millis / 1000).coerceAtLeast(0)
        val hours = seconds / 3600
        return if (hours > 0) {
            // Locale.ROOT keeps ASCII digits whatever the device locale.
            String.format(java.util.Locale.ROOT, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60)
        } else {
            String.format(java.util.Locale.ROOT, "%d:%02d", seconds / 60, seconds % 60)
        }
    }

    fun formatDuration(millis: Long) = formatTime(millis)

    /** A file size in bytes as B, KB, MB or GB, e.g. "3.4 MB". */
    fun formatFileSize(bytes: Long): String {
        // Below 1 KB the size shows as whole bytes, e.g. "512 B".
        if (bytes < 1024) return "$bytes B"
        val units = listOf("KB", "MB", "GB")
        // Divides by 1024 until under 1024 or at GB, e.g. 5_242_880 bytes is 5120 KB, then "5.0
        // MB". Sizes past GB stay in GB, e.g. "2048.0 GB".
        var size = bytes / 1024.0
        var unit = 0
        while (size >= 1024 && unit < units.lastIndex) {
            size /= 1024
            unit++
        }
        return String.format(java.util.Locale.ROOT, "%.1f %s", size, units[unit])
    }

    /**
     * A content URI from the media-store id, so sharing and ringtones need no file path.
     */
    private fun songUri(song: Song) = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song.id)

    /** Sends the song's file to another app. */
    fun getShareIntent(context: Context, song: Song): Intent = Intent(Intent.ACTION_SEND)
        .setType("audio/*")
        .putExtra(Intent.EXTRA_STREAM, songUri(song))
        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

    /** Makes the song the phone's ringtone (needs WRITE_SETTINGS). */
    fun applySongRingtone(context: Context, song: Song) =
        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, songUri(song))

    /** "3 songs • 9:41": the songs' count and their total duration. */
    fun getSongsCountAndDuration(context: Context, songs: List<Song>) =
        context.resources.getQuantityString(R.plurals.x_songs, songs.size, songs.size) + " • " +
            formatTime(songs.sumOf { it.duration })

    fun formatTracksCountAndDuration(context: Context, songs: List<Song>) = getSongsCountAndDuration(context, songs)

    /** Shares the songs' files (the Song items among songs). */
    fun createShareIntent(context: Context, songs: List<Any>): Intent {
        // Items that are not Song are dropped; an empty list still yields an intent, with no
        // streams.
        val uris = ArrayList(songs.filterIsInstance<Song>().map { songUri(it) })
        return Intent(Intent.ACTION_SEND_MULTIPLE)
            .putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            .setType("audio/*")
    }

    fun createShareIntent(context: Context, song: Song) = getShareIntent(context, song)

    /** Deletes the songs' files and their media-store rows; the songs leave the play queue, then onDone runs. */
    fun deleteSongsFromStorage(activity: Activity, songs: List<Song>, onDone: () -> Unit) {
        songs.forEach { song ->
            File(song.data).delete()
            activity.contentResolver.delete(songUri(song), null, null)
        }
        // Runs only after the loop, so onDone follows every file and row delete.
        MusicUtilsDeleteTracks2(songs, onDone)()
    }

    // The artist screens' header: "2 albums • 5 songs - 14:02".

    fun artistSummary(context: Context, artist: Artist) =
        context.resources.getQuantityString(R.plurals.x_albums, artist.albums.size, artist.albums.size) + " • " +
            context.resources.getQuantityString(R.plurals.x_songs, artist.songCount, artist.songCount)

    fun getArtistInfoString(context: Context, artist: Artist) = artistSummary(context, artist)

    fun totalDuration(songs: List<Song>) = songs.sumOf { it.duration }

    fun getSongCountString(songs: List<Song>) = totalDuration(songs)

    fun getReadableDurationString(millis: Long) = formatDuration(millis)
}
