/*
 * Inflates the settings layout and keeps eleven views found once at construction.
 * tvVisualSettings, tvAudioSettings, tvPlayerSettings, tvOtherSettings and tvAbout are TextView.
 * upgradeCardLayout is a plain View, while tvUpgradeTitle, tvUpgradeDesc and tvUpgradeNow are
 * TextView, so their text can be set directly. When attachToParent is true, root is the parent and
 * the lookups cover its whole subtree.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.pelnotra.mp3playerfree.audioplayerapp.R

/** The settings screen's binding (R.layout.fragment_settings). */
class SettingsBinding private constructor(val root: View) {
    val toolbar: View = root.findViewById(R.id.toolbar)
    /**
     * toolbar and ivBackArrow are plain View, which is enough for click listeners and visibility.
     */
    val ivBackArrow: View = root.findViewById(R.id.ivBackArrow)
    val tvVisualSettings: TextView = root.findViewById(R.id.tvVisualSettings)
    val tvAudioSettings: TextView = root.findViewById(R.id.tvAudioSettings)
    val tvPlayerSettings: TextView = root.findViewById(R.id.tvPlayerSettings)
    val tvOtherSettings: TextView = root.findViewById(R.id.tvOtherSettings)
    val tvAbout: TextView = root.findViewById(R.id.tvAbout)
    val upgradeCardLayout: View = root.findViewById(R.id.upgradeCardLayout)
    val tvUpgradeTitle: TextView = root.findViewById(R.id.tvUpgradeTitle)
    val tvUpgradeDesc: TextView = root.findViewById(R.id.tvUpgradeDesc)
    val tvUpgradeNow: TextView = root.findViewById(R.id.tvUpgradeNow)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            SettingsBinding(inflater.inflate(R.layout.fragment_settings, parent, attachToParent))
    }
}
