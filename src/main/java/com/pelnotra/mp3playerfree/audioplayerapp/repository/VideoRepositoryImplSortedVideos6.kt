/*
 * Passes the second video's path first to the Collator, which reverses the result so sorting with
 * it gives descending path order.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.repository

import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Video
import java.text.Collator
import kotlin.jvm.internal.Lambda

internal class VideoRepositoryImplSortedVideos6(val collator : Collator) : Lambda<Int>(2), (Video, Video) -> Int {
    
    
    override fun invoke(a: Video, b: Video): Int = collator.compare(b.path, a.path)
        
}
