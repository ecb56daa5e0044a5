/*
 * Click handler that toggles playback, pausing if playing and playing otherwise, then calls
 * showFloatingView when a music service exists.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.ui.player

import android.view.View
import pc.PlayerManager

object MiniPlayerPlayPauseClickListener : (View) -> Unit {
    override fun invoke(p1: View) {
        if (PlayerManager.isPlaying()) {
            PlayerManager.pause()
        } else {
            PlayerManager.play()
        }
        PlayerManager.musicService?.showFloatingView()
    }
}
