package volume

import android.database.ContentObserver
import android.media.AudioManager
import android.os.Handler

/** System settings changed: a change of the music volume is handed to the listener. */
class VolumeContentObserver(
    handler: Handler,
    private val audioManager: AudioManager,
    private val listener: VolumeChangeListener,
) : ContentObserver(handler) {
    /**
     * The level at creation; onChange reports only changes from the last level seen.
     */
    private var volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)

    override fun onChange(selfChange: Boolean) {
        val current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        // Other settings changes arrive here too; an unchanged volume is ignored.
        if (current != volume) {
            volume = current
            listener.onVolumeChanged(current)
        }
    }
}
