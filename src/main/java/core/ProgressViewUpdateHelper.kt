package core

import android.os.Handler
import android.os.Looper
import android.os.Message
import listeners.PlaybackListener
import pc.PlayerManager

/** Hands the playing position and the song's length to a screen every half second (message 1) while started. */
class ProgressViewUpdateHelper(private val listener: PlaybackListener) : Handler(Looper.getMainLooper()) {
    fun start() {
        // Clears any pending update first, so calling start twice does not run two loops at double
        // rate.
        removeMessages(UPDATE)
        sendEmptyMessage(UPDATE)
    }

    override fun handleMessage(msg: Message) {
        if (msg.what != UPDATE) return
        // With no service or no player, both values are 0.
        val position = PlayerManager.musicService?.getCurrentPosition() ?: 0L
        val duration = PlayerManager.musicService?.getPlayer()?.duration() ?: 0L
        listener.onUpdateProgressViews(position, duration)
        listener.onProgressChanged(position, duration)
        // Reschedules itself, so updates keep coming until the UPDATE message is removed.
        sendEmptyMessageDelayed(UPDATE, 500L)
    }

    companion object {
        const val UPDATE = 1
    }
}
