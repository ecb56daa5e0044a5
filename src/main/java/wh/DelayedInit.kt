package wh

import com.mp.musicplayer.MusicPlayerApplication

/**
 * Posted 3 s after start: fetches the ad-tuning remote config again, once Firebase has settled.
 */
class DelayedInit(private val application: MusicPlayerApplication, private val id: Int) : Runnable {
    override fun run() {
        // Calls the companion's fetch; no state of this runnable is read.
        MusicPlayerApplication.fetchRemoteConfig()
    }
}
