package zd

import android.widget.CompoundButton

/**
 * The audio settings' switches (merged lambda): case 0 bluetooth playback, 1 and 2 pause on zero
 * volume.
 */
class SettingsCheckedListener(private val fragment: BaseSettingsFragment, private val case: Int) :
    CompoundButton.OnCheckedChangeListener {
    /**
     * Case 0 writes bluetooth_playback; every other case, not only 1 and 2, writes
     * pause_on_zero_volume.
     */
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) =
        fragment.prefs.setBoolean(if (case == 0) "bluetooth_playback" else "pause_on_zero_volume", isChecked)
}
