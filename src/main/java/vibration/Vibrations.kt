package vibration

import android.os.VibrationEffect
import androidx.annotation.RequiresApi

/** The buzz that tells the audio finder found the song. */
object Vibrations {
    /**
     * VibrationEffect exists only from API 26; this is one 400 ms pulse.
     */
    @RequiresApi(26)
    fun vibrationEffect(): VibrationEffect = VibrationEffect.createOneShot(400, VibrationEffect.DEFAULT_AMPLITUDE)
}
