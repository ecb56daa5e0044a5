package ji

import com.mp.musicplayer.ui.fragments.WelcomeThemesFragment
import xh.ThemeAdapter

/** A tapped welcome theme is shown in the pager. */
class ThemeItemClickListener(val fragment: WelcomeThemesFragment) : ThemeAdapter.OnThemeSelectListener {
    override fun onThemeSelected(position: Int) {
        // Tapping the page already shown changes nothing, because ViewPager reports only a new
        // page.
        fragment.binding!!.themesViewpager.currentItem = position
    }
}
