/*
 * Click handler that toggles playback, animates the binding's play/pause button and calls
 * showFloatingView when a music service exists.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.ui.player

import android.view.View
import pc.PlayerManager
import databinding.FragmentPlayerBinding as YouTubePlayerBinding
import im.animateClick

class YouTubePlayerPlayPauseClickListener(private val binding: YouTubePlayerBinding) :
    Function1<View, Unit> {
    override fun invoke(p1: View) {
        if (PlayerManager.isPlaying()) {
            PlayerManager.pause()
        } else {
            PlayerManager.play()
        }
        // Runs after either branch, so the button animates on both pause and play.
        binding.ivPlayPauseButton.animateClick()
        PlayerManager.musicService?.showFloatingView()
    }
}
