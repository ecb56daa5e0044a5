/*
 * Relays media-session transport commands to MusicService. Play, pause, skip and stop call service
 * methods, while previous and seek go straight to the service's player.
 */
package playback

import android.content.Context
import android.support.v4.media.session.MediaSessionCompat
import com.pelnotra.mp3playerfree.audioplayerapp.service.MusicService

/** The media session's transport controls (notification, lock screen, headset, Bluetooth), acted on the service. */
class SessionCallback(private val context: Context, private val service: MusicService) : MediaSessionCompat.Callback() {
    override fun onPlay() = service.play()

    override fun onPause() = service.pausePlayback()

    override fun onSkipToNext() = service.skip()

    /**
     * Nothing happens when the service has no player or engine yet, since both calls are
     * null-safe.
     */
    override fun onSkipToPrevious() {
        service.getPlayer()?.engine()?.seekToPrevious()
    }

    override fun onSeekTo(pos: Long) {
        service.getPlayer()?.seek(pos)
    }

    override fun onStop() = service.quitService()
}
