package com.pelnotra.mp3playerfree.audioplayerapp.service

import kotlinx.coroutines.delay

// Polls every 250 ms and starts the cross-fade while the remaining seconds match the cross-fade duration.
internal suspend fun crossFadePlayerDurationListenerStart(player: CrossFadePlayer) {
    // Runs until the coroutine is cancelled; delay is where cancellation takes effect.
    while (true) {
        delay(250L)
        val currentPosition = player.currentPosition()
        val duration = player.duration()
        if (duration > 0) {
            val remainingTimeMs = (duration - currentPosition).toInt()
            // Integer division truncates, so the window lasts one second and startCrossFade can
            // fire on up to four polls. For example, 4500 ms left gives 4, which matches a
            // duration of 4.
            val isInCrossfadeWindow = remainingTimeMs / 1000 == player.crossFadeDuration.toInt()

            if (isInCrossfadeWindow) {
                player.startCrossFade()
            }
        }
    }
}
