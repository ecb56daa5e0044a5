/*
 * Click handler releasing the player's session, then calling showFloatingView; a null link in
 * either chain skips that step.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.ui.player

import android.view.View
import core.PlayerManager

object YouTubePlayerReleaseClickListener : (View) -> Unit {
    override fun invoke(p1: View) {
        PlayerManager.musicService?.getPlayer()?.session()?.release()
        PlayerManager.musicService?.showFloatingView()
    }
}
