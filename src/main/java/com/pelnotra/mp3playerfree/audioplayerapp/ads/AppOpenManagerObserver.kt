package com.pelnotra.mp3playerfree.audioplayerapp.ads

import androidx.lifecycle.ProcessLifecycleOwner

/**
 * Registers the app open manager as an observer of the process lifecycle.
 */
internal suspend fun AppOpenManagerObserver(
    appOpenManager: AppOpenManager
) {
    // addObserver must run on the main thread; the manager then gets every process start and stop.
    ProcessLifecycleOwner.get().lifecycle.addObserver(appOpenManager)
}
