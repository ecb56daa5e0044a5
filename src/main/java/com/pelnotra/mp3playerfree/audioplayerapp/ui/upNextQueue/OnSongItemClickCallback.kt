/*
 * Called on a song item click, it has the fragment play the stored queue from the stored position.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.ui.upNextQueue

import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song

class OnSongItemClickCallback(
    private val position: Int,
    private val fragment: UpNextQueueFragment,
    private val queue: List<Song>?
) :  () -> Unit {
    override fun invoke() {
        fragment.playQueueFrom(position, queue)
    }
}
