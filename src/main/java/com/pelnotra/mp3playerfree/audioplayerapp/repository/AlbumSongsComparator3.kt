/*
 * Orders songs by title, descending: passing o2 before o1 to the Collator reverses
 * AlbumSongsComparator2.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.repository

import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song
import java.text.Collator

internal class AlbumSongsComparator3(private val collator: Collator) : Comparator<Song> {
    override fun compare(o1: Song, o2: Song): Int {
        return collator.compare(o2.title, o1.title)
    }
}
