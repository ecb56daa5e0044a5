package media

import android.content.Intent
import com.pelnotra.mp3playerfree.audioplayerapp.service.MusicService
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.LockScreenActivity
import pc.PlayerManager

/** The music service's side of the screen going off: with the lock-screen player on, a playing song opens it. */
class MediaPlayerCore(private val service: MusicService) {
    fun pauseOnScreenOff() {
        // Both must hold, the lock-screen setting and a song playing; otherwise nothing opens.
        if (PlayerManager.isLockScreenPlayer() && service.isPlaying()) {
            // NEW_TASK is required because a service has no task of its own to start an activity
            // in.
            service.startActivity(Intent(service, LockScreenActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
