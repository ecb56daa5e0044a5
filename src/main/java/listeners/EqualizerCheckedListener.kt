package listeners

import android.provider.Settings
import android.widget.CompoundButton
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.pelnotra.mp3playerfree.audioplayerapp.R
import jk.FragmentNavController
import pc.PlayerManager

/**
 * A merged switch lambda: case 3 is the other settings' lock-screen player switch; it turns on
 * only with the overlay permission, and without it asks for that permission instead.
 */
class EqualizerCheckedListener(private val case: Int, private val fragment: Fragment, binding: Any) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        if (case != 3) return
        if (isChecked && !Settings.canDrawOverlays(fragment.requireContext())) {
            button.isChecked = false
            FragmentNavController.findNavController(fragment)
                ?.navigate(R.id.permissionDialog, bundleOf("permission_type" to "draw_overlay"))
        } else {
            PlayerManager.setLockScreenPlayer(isChecked)
        }
    }
}
