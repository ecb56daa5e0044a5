/*
 * Wraps an already inflated view and caches its toolbar, back arrow and language row. It also
 * caches three button-and-switch pairs: remember last tab, remember last audio and lock-screen
 * player.
 */
package databinding

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import com.pelnotra.mp3playerfree.audioplayerapp.R

/** The other settings screen's binding (R.layout.fragment_other_settings). */
class AppLanguageBinding private constructor(val root: View) {
    val toolbar: View = root.findViewById(R.id.toolbar)
    val ivBackArrow: View = root.findViewById(R.id.ivBackArrow)
    val appLanguageBtn: View = root.findViewById(R.id.appLanguageBtn)
    val tvCurrentLanguage: TextView = root.findViewById(R.id.tvCurrentLanguage)
    val rememberLastTabBtn: View = root.findViewById(R.id.rememberLastTabBtn)
    val rememberLastTabSwitch: SwitchCompat = root.findViewById(R.id.rememberLastTabSwitch)
    val rememberLastAudioBtn: View = root.findViewById(R.id.rememberLastAudioBtn)
    val rememberLastAudioSwitch: SwitchCompat = root.findViewById(R.id.rememberLastAudioSwitch)
    val lockScreenPlayerBtn: View = root.findViewById(R.id.lockScreenPlayerBtn)
    val lockScreenPlayerSwitch: SwitchCompat = root.findViewById(R.id.lockScreenPlayerSwitch)

    companion object {
        // Inflates nothing: the caller passes the inflated screen. That screen must hold every id
        // above, or construction fails with a null-pointer exception.
        fun bind(view: View) = AppLanguageBinding(view)
    }
}
