/*
 * Orders artists by name(), ascending, under the supplied Collator, whose locale and strength the
 * caller chooses.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.repository

import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Artist
import java.text.Collator

internal class ArtistsCollatorComparator1(private val collator: Collator) : Comparator<Artist> {
    override fun compare(a: Artist, b: Artist): Int {
        return collator.compare(a.name(), b.name())
    }
}
