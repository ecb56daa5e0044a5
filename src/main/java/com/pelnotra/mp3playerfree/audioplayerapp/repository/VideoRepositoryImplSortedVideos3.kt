/*
 * Compares two videos by folder name through the given Collator, giving a locale-aware ascending
 * order that can serve as a sort comparator.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.repository

import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Video
import java.text.Collator
import kotlin.jvm.internal.Lambda

internal class VideoRepositoryImplSortedVideos3(val collator : Collator) : Lambda<Int>(2), (Video, Video) -> Int {
    
    
    override fun invoke(a: Video, b: Video): Int = collator.compare(a.folderName, b.folderName)
        
}
