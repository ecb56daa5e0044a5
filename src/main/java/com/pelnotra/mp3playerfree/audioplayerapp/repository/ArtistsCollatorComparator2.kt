/*
 * Orders artists by name(), descending: passing b before a reverses ArtistsCollatorComparator1.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.repository

import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Artist
import java.text.Collator

internal class ArtistsCollatorComparator2(private val collator: Collator) : Comparator<Artist> {
    override fun compare(a: Artist, b: Artist): Int {
        return collator.compare(b.name(), a.name())
    }
}
