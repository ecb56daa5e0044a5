/*
 * Orders albums by the artistName from info(), ascending, with the supplied Collator, so albums
 * with collator-equal artist names end up adjacent.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.repository

import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Album
import java.text.Collator

internal class AlbumsCollatorComparator3(private val collator: Collator) : Comparator<Album> {
    override fun compare(a: Album, b: Album): Int {
        return collator.compare(a.info().artistName, b.info().artistName)
    }
}
