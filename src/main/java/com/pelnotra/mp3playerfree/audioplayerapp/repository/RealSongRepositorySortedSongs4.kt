/*
 * Passes the second song's artist name first to the Collator, which reverses the result so sorting
 * gives descending artist order.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.repository

import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song
import java.text.Collator
import kotlin.jvm.internal.Lambda

internal class RealSongRepositorySortedSongs4(val collator : Collator) : Lambda<Int>(2), (Song, Song) -> Int {
    
    
    override fun invoke(a: Song, b: Song): Int = collator.compare(b.artistName, a.artistName)
        
}
