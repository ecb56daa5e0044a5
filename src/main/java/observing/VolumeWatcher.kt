package observing

import android.content.Context
import android.database.ContentObserver
import android.media.AudioManager

/** The music service's watch on the music volume: the audio manager it reads and the observer it registers. */
class VolumeWatcher(val context: Context) {
    val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * Null until the service registers an observer.
     */
    var observer: ContentObserver? = null
}
