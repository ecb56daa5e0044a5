/*
 * Orders albums by albumName, ascending, with the supplied Collator, calling info() on both albums
 * for every comparison.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.repository

import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Album
import java.text.Collator

internal class AlbumsCollatorComparator1(private val collator: Collator) : Comparator<Album> {
    override fun compare(a: Album, b: Album): Int {
        return collator.compare(a.info().albumName, b.info().albumName)
    }
}
