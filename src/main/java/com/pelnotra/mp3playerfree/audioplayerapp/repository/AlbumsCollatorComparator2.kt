/*
 * Orders albums by albumName, descending: passing b before a to the Collator reverses
 * AlbumsCollatorComparator1.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.repository

import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Album
import java.text.Collator

internal class AlbumsCollatorComparator2(private val collator: Collator) : Comparator<Album> {
    override fun compare(a: Album, b: Album): Int {
        return collator.compare(b.info().albumName, a.info().albumName)
    }
}
