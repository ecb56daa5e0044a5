/*
 * Gives typed access to the player settings screen: a toolbar with a back arrow, and a headset row
 * with its switch.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.databinding

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import com.pelnotra.mp3playerfree.audioplayerapp.R

/** The player settings screen's binding (R.layout.fragment_player_settings). */
class FragmentPlayerSettingsBinding private constructor(val root: View) {
    val toolbar: View = root.findViewById(R.id.toolbar)
    val ivBackArrow: View = root.findViewById(R.id.ivBackArrow)
    val headsetBtn: View = root.findViewById(R.id.headsetBtn)
    /**
     * A SwitchCompat, so callers read and set its isChecked state.
     */
    val swHeadsetSwitch: SwitchCompat = root.findViewById(R.id.swHeadsetSwitch)

    companion object {
        // Wraps a view that is already inflated, so it must be, or contain,
        // fragment_player_settings' views.
        fun bind(view: View) = FragmentPlayerSettingsBinding(view)
    }
}
