/*
 * Sends each ad event string to analytics as "audio settings ad <event>", and for "on_impression"
 * first logs an extra interstitial event.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.ui.settings

import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.AnalyticsHolder

internal object AudioSettingsAdCallback : (String) -> Unit {
    override fun invoke(event: String) {
        if (event == "on_impression") {
            AnalyticsHolder.logEvent("audio settings screen interstitial")
        }

        AnalyticsHolder.logEvent("audio settings ad $event")
    }
}
