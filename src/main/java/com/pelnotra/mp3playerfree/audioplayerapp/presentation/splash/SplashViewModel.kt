/*
 * Holds splash timing values; remainingDuration is mutable and starts equal to splashDuration.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.presentation.splash

import androidx.lifecycle.ViewModel

class SplashViewModel : ViewModel() {

    val tickInterval = 1L
    val splashDuration = 18000L
    var remainingDuration = 18000L
}
