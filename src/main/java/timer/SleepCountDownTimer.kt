package timer

import android.os.CountDownTimer
import com.pelnotra.mp3playerfree.audioplayerapp.service.MusicService

/** The sleep timer: counts the remaining time into the service, then pauses playback and ends the timer. */
class SleepCountDownTimer(millis: Long, private val service: MusicService) : CountDownTimer(millis, 1000L) {
    /**
     * Ticks each second; the first tick comes at once with the full time.
     */
    override fun onTick(millisUntilFinished: Long) {
        service.sleepTimerRemaining.value = millisUntilFinished
    }

    override fun onFinish() {
        service.pausePlayback()
        // Runs after the pause, once playback has already stopped.
        service.resetPlaybackState()
    }
}
