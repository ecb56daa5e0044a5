/*
 * Handles a tap in the theme list by moving the preview pager to that position and refreshing the
 * pager adapter. The position must lie within the color list (type 0) or the skin list (type 1).
 */
package com.mp.musicplayer.ui.fragments

import com.mp.musicplayer.ui.MainActivity
import xh.ThemeAdapter

class ThemeSelectListener(val themeType: Int, val fragment: ThemesFragment) : ThemeAdapter.OnThemeSelectListener {
    override fun onThemeSelected(position: Int) {
        if (position > -1 && when (themeType) {
                0 -> position < MainActivity.colorThemeList.size
                1 -> position < MainActivity.skinThemeList.size
                else -> return
            }
        ) {
            fragment.binding!!.themesViewpager.currentItem = position
            fragment.pagerAdapter?.notifyDataSetChanged()
        }
    }

}
