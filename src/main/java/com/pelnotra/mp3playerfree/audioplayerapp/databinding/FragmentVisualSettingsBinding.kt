/*
 * Gives typed access to the visual settings screen: back arrow, app theme row and full-screen row
 * with its switch.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.databinding

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import com.pelnotra.mp3playerfree.audioplayerapp.R

/** The visual settings screen's binding (R.layout.fragment_visual_settings). */
class FragmentVisualSettingsBinding private constructor(val root: View) {
    val toolbar: View = root.findViewById(R.id.toolbar)
    val ivBackArrow: View = root.findViewById(R.id.ivBackArrow)
    val appThemeBtn: View = root.findViewById(R.id.appThemeBtn)
    val fullScreenBtn: View = root.findViewById(R.id.fullScreenBtn)
    /**
     * A SwitchCompat whose isChecked state callers read and set; the binding gives it no listener.
     */
    val swFullScreenSwitch: SwitchCompat = root.findViewById(R.id.swFullScreenSwitch)

    companion object {
        // Wraps an already inflated view; it does not inflate fragment_visual_settings itself.
        fun bind(view: View) = FragmentVisualSettingsBinding(view)
    }
}
