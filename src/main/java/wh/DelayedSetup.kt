package wh

import com.google.android.gms.ads.MobileAds
import com.mp.musicplayer.MusicPlayerApplication

/**
 * Posted 5 s after start: sets up the ad SDK again, so ads load after a start without a network.
 */
class DelayedSetup(private val application: MusicPlayerApplication, private val id: Int) : Runnable {
    override fun run() {
        // Initialised with the application, so no activity is held.
        MobileAds.initialize(application)
    }
}
