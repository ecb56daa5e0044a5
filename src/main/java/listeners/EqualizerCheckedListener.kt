package listeners

import android.widget.CompoundButton
import pc.PlayerManager

/** A merged switch lambda: case 3 is the other settings' lock-screen player switch. */
class EqualizerCheckedListener(private val case: Int, fragment: Any, binding: Any) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        if (case == 3) PlayerManager.setLockScreenPlayer(isChecked)
    }
}
