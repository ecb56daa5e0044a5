package com.pelnotra.mp3playerfree.audioplayerapp.ads

import kotlinx.coroutines.delay

/**
 * Waits briefly, then shows the loaded app open ad on the current activity, if both are present.
 */
suspend fun AppOpenManager.showAdIfAvailableAfterDelay() {
    delay(150L)
    // Read once so a later change to currentActivity can't swap the target between check and show.
    val activity = currentActivity
    if (activity != null) {
        appOpenAd?.show(activity)
    }
}
