/*
 * Orders songs by title, ascending, under the supplied Collator, so the caller's locale and
 * strength decide accents and case.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.repository

import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song
import java.text.Collator

internal class AlbumSongsComparator2(private val collator: Collator) : Comparator<Song> {
    override fun compare(o1: Song, o2: Song): Int {
        return collator.compare(o1.title, o2.title)
    }
}
