/*
 * Keeps the theme screen in step with the preview pager: when a page is selected, it highlights
 * and scrolls to the matching list entry, sets that theme's drawable as the screen background and
 * asks the activity to preview it. A themeType of 0 reads from the color list and 1 from the skin
 * list.
 */
package com.mp.musicplayer.ui.fragments

import androidx.core.content.res.ResourcesCompat
import androidx.viewpager.widget.ViewPager
import com.mp.musicplayer.ui.MainActivity

class ThemePageListener(val themeType: Int, val fragment: ThemesFragment) :
    ViewPager.OnPageChangeListener {
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageSelected(position: Int) {
        // Any themeType other than 0 or 1 returns from onPageSelected at once. Otherwise a
        // position outside the chosen list is ignored, for example position 4 in a four-item list.
        if (position > -1 && when (themeType) {
                0 -> position < MainActivity.colorThemeList.size
                1 -> position < MainActivity.skinThemeList.size
                else -> return
            }
        ) {
            fragment.themeAdapter?.selectItem(position)
            fragment.binding!!.themesRv.scrollToPosition(position)
            when (themeType) {
                0 -> {
                    fragment.binding!!.background.background =
                        ResourcesCompat.getDrawable(
                            fragment.resources,
                            MainActivity.colorThemeList[position],
                            null
                        )
                }

                1 -> {
                    fragment.binding!!.background.background =
                        ResourcesCompat.getDrawable(
                            fragment.resources,
                            MainActivity.skinThemeList[position],
                            null
                        )
                }
            }
            fragment.activity?.let {
                it as MainActivity
                it.previewTheme(position)
            }
        }
    }
}
