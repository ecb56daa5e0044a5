/*
 * Compares two songs by composer through the given Collator, giving a locale-aware ascending order
 * usable as a sort comparator.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.repository

import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song
import java.text.Collator
import kotlin.jvm.internal.Lambda

internal class RealSongRepositorySortedSongs7(val collator : Collator) : Lambda<Int>(2), (Song, Song) -> Int {
    
    
    override fun invoke(a: Song, b: Song): Int = collator.compare(a.composer, b.composer)
        
}
