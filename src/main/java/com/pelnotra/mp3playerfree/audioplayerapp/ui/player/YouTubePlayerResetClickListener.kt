/*
 * Click handler that turns repeat off, resets the player, then calls showFloatingView when a music
 * service exists.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.ui.player

import android.view.View
import core.PlayerManager

object YouTubePlayerResetClickListener : (View) -> Unit {
    override fun invoke(v: View) {
        PlayerManager.setRepeat(false)
        PlayerManager.reset()
        PlayerManager.musicService?.showFloatingView()
    }
}
