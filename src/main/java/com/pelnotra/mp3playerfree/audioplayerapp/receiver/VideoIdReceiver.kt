/*
 * Forwards the "videoId" string extra from a received broadcast to MusicService by starting the
 * service with an intent that carries the same extra.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.bumptech.glide.DebugLogger
import com.pelnotra.mp3playerfree.audioplayerapp.service.MusicService

class VideoIdReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {

        // Null when the extra is absent, and it is forwarded unchanged either way.
        val videoIdString: String? = intent.getStringExtra("videoId")
        DebugLogger.debugLog(this, "receiverCalled")

        val serviceIntent = Intent(context, MusicService::class.java)
        serviceIntent.putExtra("videoId", videoIdString)
        context.startService(serviceIntent)
    }
}
