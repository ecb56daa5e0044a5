/*
 * Click handler that logs an analytics event, then calls showFloatingView when a music service
 * exists.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.ui.player

import android.view.View
import core.AnalyticsLogger
import core.PlayerManager

object MiniPlayerOpenPlayerClickListener : (View) -> Unit {
    override fun invoke(v: View) {
        AnalyticsLogger.getInstance().logEvent()
        PlayerManager.musicService?.showFloatingView()
    }
}
