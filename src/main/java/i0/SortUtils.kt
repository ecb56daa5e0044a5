package i0

import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song

/** Song orders by code: 3 title, 4 artist, 5 album, 6 year, 7 last modified, 8 duration, 9 composer ascending; each plus 8 descending; others by title. */
object SortUtils {
    fun sortSongs(code: Int, songs: List<Song>): List<Song> {
        // 11 to 17 map back to 3 to 9; for example, 12 gives 4, artist descending.
        val descending = code in 11..17
        val sorted = when (if (descending) code - 8 else code) {
            4 -> songs.sortedBy { it.artistName }
            5 -> songs.sortedBy { it.albumName }
            6 -> songs.sortedBy { it.year }
            7 -> songs.sortedBy { it.dateModified }
            8 -> songs.sortedBy { it.duration }
            9 -> songs.sortedBy { it.composer }
            else -> songs.sortedBy { it.title }
        }
        // Reversing also reverses the order of ties; the input list is never changed, and an empty
        // one gives an empty result.
        return if (descending) sorted.reversed().toMutableList() else sorted.toMutableList()
    }
}
