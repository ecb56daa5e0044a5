package listeners

import android.provider.Settings
import android.widget.CompoundButton
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.ui.equalizer.EqualizerFragment
import equalizer.EqualizerSettings
import jk.FragmentNavController
import pc.PlayerManager

/**
 * A merged switch lambda. Cases 0 to 2 are the equalizer's switches: 0 turns the equalizer on or
 * off, and with it the bass boost (1) and the 3D sound (2), each of which is on only while its own
 * switch is on too. Case 3 is the other settings' lock-screen player switch; it turns on only with
 * the overlay permission, and without it asks for that permission instead.
 */
class EqualizerCheckedListener(private val case: Int, private val fragment: Fragment, binding: Any) :
    CompoundButton.OnCheckedChangeListener {
    /**
     * The secondary constructors take the same three values in other orders.
     */
    constructor(case: Int, binding: Any, fragment: Fragment) : this(case, fragment, binding)
    constructor(fragment: Fragment, binding: Any, case: Int) : this(case, fragment, binding)

    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        // Cases 0 to 2 need an EqualizerFragment; the cast throws for any other fragment.
        if (case < 3) {
            val equalizerFragment = fragment as EqualizerFragment
            when (case) {
                0 -> EqualizerSettings.enabled = isChecked
                1 -> EqualizerSettings.bassEnabled = isChecked
                else -> EqualizerSettings.surroundEnabled = isChecked
            }
            // All three effects are recomputed after any switch. Turning the equalizer off turns
            // off bass and 3D too, while their own switches keep their state.
            equalizerFragment.equalizer?.enabled = EqualizerSettings.enabled
            equalizerFragment.bassBoost?.enabled = EqualizerSettings.enabled && EqualizerSettings.bassEnabled
            equalizerFragment.reverb?.enabled = EqualizerSettings.enabled && EqualizerSettings.surroundEnabled
            return
        }
        if (isChecked && !Settings.canDrawOverlays(fragment.requireContext())) {
            // Unchecking the switch fires this listener again with false, which turns the
            // lock-screen player off.
            button.isChecked = false
            // When there is no NavController, the switch simply stays off.
            FragmentNavController.findNavController(fragment)
                ?.navigate(R.id.permissionDialog, bundleOf("permission_type" to "draw_overlay"))
        } else {
            PlayerManager.setLockScreenPlayer(isChecked)
        }
    }
}
