/*
 * Keeps the welcome-themes screen in step with its pager: each selected page marks the same
 * position in the list, scrolls the list there, swaps the background picture and applies that
 * theme to the activity.
 */
package ji

import androidx.core.content.res.ResourcesCompat
import androidx.viewpager.widget.ViewPager
import com.mp.musicplayer.ui.MainActivity
import com.mp.musicplayer.ui.fragments.WelcomeThemesFragment

/** Keeps the list, the background and the app's welcome theme in step with the welcome theme shown. */
class ThemePageChangeListener(val fragment: WelcomeThemesFragment) : ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // Page events that arrive after the fragment's views are gone find no binding and change
        // nothing.
        val binding = fragment.binding ?: return
        fragment.themeAdapter?.setSelectedPosition(position)
        binding.themesRv.scrollToPosition(position)
        binding.themeBackground.background =
            ResourcesCompat.getDrawable(fragment.resources, MainActivity.welcomeThemeList[position], null)
        (fragment.activity as? MainActivity)?.setWelcomeTheme(position)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }
}
