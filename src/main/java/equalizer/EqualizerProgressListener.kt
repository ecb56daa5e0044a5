/*
 * Maps a knob's position to an effect setting, saves the setting in EqualizerSettings and then
 * applies it to the fragment's effect. It vibrates once each time the knob reaches its top
 * position. The shared atEnd holder remembers that the end was already signalled, so holding the
 * knob at 19 does not buzz again until it drops below 19 and comes back.
 */
package equalizer

import android.os.Build
import android.os.VibrationEffect
import com.mp.musicplayer.ui.custom.AnalogController
import com.pelnotra.mp3playerfree.audioplayerapp.ui.equalizer.EqualizerFragment
import kotlin.jvm.internal.Ref

/**
 * The equalizer's knobs (0 to 19): case 0 sets the bass boost's strength (0 to 1000), case 1 the
 * 3D sound's reverb preset (0 to 6); each vibrates once when turned to its end (atEnd is 1 there).
 */
class EqualizerProgressListener(
    private val fragment: EqualizerFragment,
    private val atEnd: Ref.IntRef,
    private val case: Int,
) : AnalogController.OnProgressChangedListener {
    override fun onProgressChanged(progress: Int) {
        try {
            if (case == 0) {
                // Float scaling, then truncation: progress 1 gives 52.6, stored as 52; progress 10
                // gives 526.3, stored as 526.
                EqualizerSettings.bassStrength = (1000f / 19 * progress).toInt().toShort()
                fragment.bassBoost?.setStrength(EqualizerSettings.bassStrength)
            } else {
                // Integer division: progress 10 gives 60 / 19 = 3, and progress 0 to 3 all give
                // preset 0.
                EqualizerSettings.reverbPreset = (progress * 6 / 19).toShort()
                fragment.reverbProgress = progress
                fragment.reverb?.preset = EqualizerSettings.reverbPreset
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Any position below 19 re-arms the end vibration.
        if (progress < 19) {
            atEnd.element = 0
        } else if (atEnd.element == 0) {
            atEnd.element = 1
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                fragment.vibrator?.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                @Suppress("DEPRECATION")
                fragment.vibrator?.vibrate(100)
            }
        }
    }

    override fun onStartTrackingTouch() {}

    override fun onStopTrackingTouch() {}
}
