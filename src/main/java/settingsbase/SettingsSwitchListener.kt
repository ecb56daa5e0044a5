package settingsbase

import android.widget.CompoundButton
import pc.PlayerManager

/** The other settings' switches (merged lambda): case 0 remember the last tab, 1 the last audio. */
class SettingsSwitchListener(private val case: Int) : CompoundButton.OnCheckedChangeListener {
    /**
     * Any case other than 0 sets remember-last-audio.
     */
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) =
        if (case == 0) PlayerManager.setRememberLastTab(isChecked) else PlayerManager.setRememberLastAudio(isChecked)
}
