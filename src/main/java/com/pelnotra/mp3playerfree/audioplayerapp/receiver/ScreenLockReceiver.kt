/*
 * Handles a screen-off broadcast by asking the music service's listener to pause. Any other action
 * is ignored.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import pc.PlayerManager

class ScreenLockReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != null && intent.action == Intent.ACTION_SCREEN_OFF) {
            // Does nothing when PlayerManager has no musicService or that service has no listener.
            PlayerManager.musicService?.listener?.pauseOnScreenOff()
        }


    }


}
