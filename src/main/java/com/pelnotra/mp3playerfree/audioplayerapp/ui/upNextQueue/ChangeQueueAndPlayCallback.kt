/*
 * Receives ad callback strings: each one is logged, "on_impression" sets the ad impression state
 * to 1, and any other string plays the stored queue from the stored position.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.ui.upNextQueue

import com.bumptech.glide.DebugLogger
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song
import pc.AnalyticsLogger
import pc.PlayerManager

class ChangeQueueAndPlayCallback(
    private val position: Int,
    private val fragment: UpNextQueueFragment,
    private val queue: List<Song>?
) : (String) -> Unit {
    override fun invoke(callback: String) {
        if (callback == "on_impression") {
            AnalyticsLogger.logEvent("queue screen interstitial")
        }
        AnalyticsLogger.logEvent("song ad $callback")
        DebugLogger.debugLog(fragment, "song_ad_callback $callback")

        // Every other callback string, not just a close or failure, starts playback, so playback
        // never waits on an impression.
        if (callback != "on_impression") {
            PlayerManager.playQueue(position, queue, true)
        } else {
            PlayerManager.setAdImpressionState(1)
        }
    }
}
