/*
 * Orders songs by ascending trackNumber through compareValues, which ranks a null before any
 * value.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.repository

import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song

internal object AlbumSongsComparator1 : Comparator<Song> {
    override fun compare(o1: Song, o2: Song): Int = compareValues(o1.trackNumber, o2.trackNumber)
}
