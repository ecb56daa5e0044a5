/*
 * Turns a media-button broadcast into a start command for MusicService, whose action ends with the
 * suffix mapped from the pressed key.
 */
package playback

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import com.pelnotra.mp3playerfree.audioplayerapp.service.MusicService

/** Media buttons (headset, Bluetooth) handed on to the music service as its start actions. */
class MediaButtonIntentReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val event = intent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT) ?: return
        // Only the key-down half of a press acts, so one press sends one command, not two.
        if (event.action != KeyEvent.ACTION_DOWN) return
        // Keys other than the seven listed return early and start no service; headset hook and
        // play-pause both map to the toggle.
        val action = when (event.keyCode) {
            KeyEvent.KEYCODE_HEADSETHOOK, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> "togglepause"
            KeyEvent.KEYCODE_MEDIA_PLAY -> "play"
            KeyEvent.KEYCODE_MEDIA_PAUSE -> "actionpause"
            KeyEvent.KEYCODE_MEDIA_STOP -> "actionstop"
            KeyEvent.KEYCODE_MEDIA_NEXT -> "skip"
            KeyEvent.KEYCODE_MEDIA_PREVIOUS -> "rewind"
            else -> return
        }
        context.startService(
            Intent(context, MusicService::class.java)
                .setAction("com.pelnotra.mp3playerfree.audioplayerapp.service.musicservice.$action")
        )
    }
}
