/*
 * Orders songs by ascending dateAdded through compareValues, which ranks a null before any value.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.repository

import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song

internal object AlbumSongsComparator4 : Comparator<Song> {
    override fun compare(o1: Song, o2: Song): Int {
        return compareValues(o1.dateAdded, o2.dateAdded)
    }
}
