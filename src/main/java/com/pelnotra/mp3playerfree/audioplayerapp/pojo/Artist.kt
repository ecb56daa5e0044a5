/*
 * Holds an artist's albums and derives the display name, song count and song lists from them. Name
 * lookups use the first album's first song, falling back to Album.EMPTY and Song.EMPTY, so an
 * artist without albums still answers. sortedSongs orders the flattened songs by a key stored in
 * shared preferences.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.pojo

import android.content.Context
import android.os.Parcelable
import androidx.fragment.app.FragmentActivity
import artist.ArtistImageModel
import com.bumptech.glide.DebugLogger
import com.pelnotra.mp3playerfree.audioplayerapp.helper.FormatHelper
import kotlinx.parcelize.Parcelize
import java.text.Collator

@Parcelize
data class Artist(val albums: List<Album>, val isAlbumArtist: Boolean, val id: Long) : Parcelable {
    companion object {
        val EMPTY = Artist(listOf(), false, -1)
    }

    fun getArtistName(): String {
        // isAlbumArtist picks the album-artist field over the song's artist; only the first song
        // is read, so other songs never change the name.
        val artistT = if (isAlbumArtist) firstAlbum.firstSong.albumArtist else firstAlbum.firstSong.artistName

        return if (!artistT.isNullOrEmpty() && artistT == "Various Artists") {
            "Various Artists"
        } else if (FormatHelper.isUnknown(artistT)) {
            "Unknown Artist"
        } else {
            artistT!!
        }
    }

    /**
     * Sums album sizes and logs each song's artist and title, so every read walks all songs.
     */
    val songCount: Int
        get() {
            var count = 0
            for (album in albums) {
                for (song in album.songs) {
                    DebugLogger.debugLog(this, "artistTitle = ${song.artistName} && songTitle = ${song.title}")
                }
                count += album.songs.size
            }

            DebugLogger.debugLog(this, "artistTitle =//////////////////////////////////////////////////")
            DebugLogger.debugLog(this, "artistTitle =//////////////////////////////////////////////////")
            return count
        }

    /**
     * Builds a new list on each access, album by album in albums order, so callers may change it
     * freely.
     */
    val allSongs: ArrayList<Song>
        get() {
            val songs = arrayListOf<Song>()
            for (album in albums) {
                songs.addAll(album.songs)
            }
            return songs
        }

    fun countSongs() = songCount

    fun name() = getArtistName()

    /** The songs of all the artist's albums. */
    val songs get() = allSongs

    /** The artist's picture, as the image loader takes it. */
    fun coverImage() = ArtistImageModel(this)
    fun getName() = getArtistName()

    val firstAlbum: Album
        get() {
            return albums.firstOrNull() ?: Album.EMPTY
        }

    fun sortedSongs(activity: FragmentActivity): List<Song>  {

            val allSongsTemp: List<Song> = allSongs

        // The default-locale Collator orders titles and album names by that locale's rules, not
        // raw char codes.
        val collator = Collator.getInstance()

            val sortOrder: String = activity.getSharedPreferences("MusicPlayerProPrefsDB", Context.MODE_PRIVATE)
                .getString("artist_detail_song_sort_order", "title_key").toString()
            // Each branch returns a new stably sorted list; DESC keys swap the operands, e.g. with
            // "year DESC" a 2001 song precedes a 1999 one. Any other stored value throws
            // IllegalArgumentException naming it.
            when (sortOrder) {
                "title_key" -> return allSongsTemp.sortedWith(Comparator { o1, o2 -> collator.compare(o1.title, o2.title) })
                "year DESC" -> return allSongsTemp.sortedWith(Comparator { o1, o2 -> o2.year.compareTo(o1.year) })
                "title_key DESC" -> return allSongsTemp.sortedWith(Comparator { o1, o2 -> collator.compare(o2.title, o1.title) })
                "duration DESC" -> return allSongsTemp.sortedWith(Comparator { o1, o2 -> o2.duration.compareTo(o1.duration )})
                "album" -> return allSongsTemp.sortedWith(Comparator { o1, o2 -> collator.compare(o1.albumName, o2.albumName) })
                else -> throw IllegalArgumentException("invalid ${activity.getSharedPreferences("MusicPlayerProPrefsDB", Context.MODE_PRIVATE)
                    .getString("artist_detail_song_sort_order", "title_key")}")
            }
    }

}
