package td

import com.pelnotra.mp3playerfree.audioplayerapp.ui.home.HomeFragment

/** Disarms the exit-on-second-Back flag once the double-press window has passed. */
class ExitRunnable : Runnable {
    override fun run() {
        // A Back after this starts a new double-press window instead of exiting.
        HomeFragment.backPressedOnce = false
    }
}
