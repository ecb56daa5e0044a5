package ji

import android.view.View
import com.mp.musicplayer.ui.fragments.ThemesFragment

/** The skins tab: the pager and the list show the skins. */
class SkinTabListener(val kind: Int, val fragment: ThemesFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.setupPager(1)
        fragment.setupThemeList(1)
        // This toggles only when skins are not yet selected, so a second tap on the tab keeps
        // skins.
        if (!fragment.binding!!.skinThemes.isSelected) fragment.toggleThemeType()
    }
}
