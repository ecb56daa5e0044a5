package zd

import com.google.android.material.slider.Slider

/**
 * The audio settings' sliders (merged lambda): case 0 audio fade and 1 cross fade, shown in
 * seconds and stored in milliseconds; 2 the shortest song length kept, in seconds.
 */
class SettingsSliderListener(private val fragment: BaseSettingsFragment, private val case: Int) : Slider.OnChangeListener {
    override fun onValueChange(slider: Slider, value: Float, fromUser: Boolean) {
        // Any case other than 0 or 1 stores whole seconds, truncated, so 30.9 stores 30.
        when (case) {
            // Converts seconds to milliseconds, so 2.5 on the slider stores 2500.
            0 -> fragment.prefs.putFloat("audio_fade_duration", value * 1000)
            1 -> fragment.prefs.putFloat("cross_fade_duration", value * 1000)
            else -> fragment.prefs.putInt(value.toInt(), "filter_song_duration")
        }
    }
}
