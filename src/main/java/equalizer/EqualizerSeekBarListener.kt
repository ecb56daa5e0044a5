package equalizer

import android.media.audiofx.Equalizer
import android.widget.SeekBar
import com.pelnotra.mp3playerfree.audioplayerapp.ui.equalizer.EqualizerFragment

/**
 * A band's slider (case 1): its position, offset from the lowest level, is the band's level on the
 * equalizer (a preset's or the custom entry's as the screen shows them); moved by the user, it
 * becomes the custom entry's level and selects the custom entry.
 */
class EqualizerSeekBarListener(
    private val equalizer: Equalizer,
    private val band: Short,
    private val minLevel: Short,
    private val fragment: EqualizerFragment,
    @Suppress("unused") private val case: Int,
) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // The position is offset from the lowest level: with minLevel -1500, position 1500 gives 0
        // mB.
        val level = (progress + minLevel).toShort()
        try {
            // The level is written only when it differs; a failure is logged and does not stop the
            // rest.
            if (equalizer.getBandLevel(band) != level) equalizer.setBandLevel(band, level)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Moves made by code, such as applying a preset, still reach the equalizer but leave the
        // custom levels and the selection alone.
        if (!fromUser) return
        EqualizerSettings.bandLevels[band.toInt()] = level.toInt()
        EqualizerSettings.presetPos = EqualizerFragment.PRESET_CUSTOM
        fragment.presetPos = EqualizerFragment.PRESET_CUSTOM
        fragment.presetAdapter?.setSelected(EqualizerFragment.PRESET_CUSTOM)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}
