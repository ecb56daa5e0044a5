package hi

import android.view.View
import com.mp.musicplayer.ui.fragments.ThemesFragment

/** The colour themes tab: the pager and the list show the colour themes. */
class ColorTabListener(val kind: Int, val fragment: ThemesFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.setupPager(ThemesFragment.COLOR_THEME_TYPE)
        fragment.setupThemeList(ThemesFragment.COLOR_THEME_TYPE)
        // The toggle runs only when the tab is not yet selected, so a repeat tap does not flip it
        // back; a null binding throws.
        if (!fragment.binding!!.colorThemes.isSelected) fragment.toggleThemeType()
    }
}
