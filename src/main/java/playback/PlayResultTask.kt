package playback

import com.pelnotra.mp3playerfree.audioplayerapp.service.MusicService

/** A play request's result: the play state (or the fade-in that started) is announced. */
class PlayResultTask(private val service: MusicService, private val isFading: Boolean) : Runnable {
    /**
     * isFading picks the fade-in action over the plain play-state one, so listeners can tell the
     * two apart.
     */
    override fun run() = service.broadcastPlayerState(
        if (isFading) "com.pelnotra.mp3playerfree.audioplayerapp.service.musicservice.fadeplaystatechanged"
        else "com.pelnotra.mp3playerfree.audioplayerapp.service.musicservice.playstatechanged"
    )
}
