package receivers

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import pc.PlayerManager
import xc.SharedPrefUtils

/**
 * The music service's system events (merged lambda): case 0 a Bluetooth device connected (plays
 * when bluetooth_playback is on), 1 the headset plugged in (plays) or out (pauses), 2 the screen
 * came on (the screens' progress and state are refreshed).
 */
class SystemEventReceiver(private val case: Int) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // With no running music service the event is dropped; nothing here starts the service.
        val service = PlayerManager.musicService ?: return
        when (case) {
            // Only an ACL connection counts, and only with bluetooth_playback on, which reads as
            // off when it was never set.
            0 -> if (intent.action == BluetoothDevice.ACTION_ACL_CONNECTED &&
                SharedPrefUtils.getInstance(context).sharedPreferences.getBoolean("bluetooth_playback", false)
            ) service.play()
            // Headset state 0 is unplugged and 1 plugged; a missing extra reads -1 and is ignored.
            1 -> when (intent.getIntExtra("state", -1)) {
                0 -> service.pausePlayback()
                1 -> service.play()
            }
            else -> service.broadcastPlayerState("com.pelnotra.mp3playerfree.audioplayerapp.service.musicservice.playstatechanged")
        }
    }
}
