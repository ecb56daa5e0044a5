/*
 * Wraps an audio settings layout that is already inflated. Its back arrow, equalizer and sleep
 * timer entries, three sliders and two switch rows are found once, when bind builds the binding.
 * There is no inflate, so the screen must inflate the layout itself and pass the view to bind.
 */
package dc

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import com.google.android.material.slider.Slider
import com.pelnotra.mp3playerfree.audioplayerapp.R

/** The audio settings screen's binding (R.layout.fragment_audio_settings). */
class EqualizerBinding private constructor(val root: View) {
    val toolbar: View = root.findViewById(R.id.toolbar)
    val ivBackArrow: View = root.findViewById(R.id.ivBackArrow)
    val equalizerBtn: View = root.findViewById(R.id.equalizerBtn)
    val sleepTimerBtn: View = root.findViewById(R.id.sleepTimerBtn)
    val audioFadeSlider: Slider = root.findViewById(R.id.audioFadeSlider)
    val crossFadeSlider: Slider = root.findViewById(R.id.crossFadeSlider)
    val audioFilterDurationSlider: Slider = root.findViewById(R.id.audioFilterDurationSlider)
    /**
     * Each setting row has two fields: the row view and its SwitchCompat. These are separate views
     * with separate ids.
     */
    val bluetoothPlaybackBtn: View = root.findViewById(R.id.bluetoothPlaybackBtn)
    val swBluetoothPlaybackSwitch: SwitchCompat = root.findViewById(R.id.swBluetoothPlaybackSwitch)
    val pauseOnZeroBtn: View = root.findViewById(R.id.pauseOnZeroBtn)
    val swPauseOnZeroSwitch: SwitchCompat = root.findViewById(R.id.swPauseOnZeroSwitch)

    companion object {
        fun bind(view: View) = EqualizerBinding(view)
    }
}
