/*
 * Handles a tap on a theme item. It logs an analytics event whose name depends on the adapter's
 * themeType. It then moves the hosting fragment's ViewPager2 to the tapped position.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.adapters

import pc.AnalyticsLogger
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.pelnotra.mp3playerfree.audioplayerapp.ui.settings.visual.AppThemesFragment
import kotlin.jvm.internal.Lambda

internal class ThemeItemClick(private val adapter: AppThemesAdapter, private val position: Int) : Lambda<Unit>(1),
    Function1<View, Unit> {
    override operator fun invoke(it: View) {
        adapter.apply {
            // Any themeType other than "color" is logged as a skin click.
            if (themeType == "color") AnalyticsLogger.logEvent("color_theme_item_clicked")
            else AnalyticsLogger.logEvent("skin_theme_item_clicked")
            val visualFragment = fragment as AppThemesFragment
            (visualFragment.binding!!.viewPager as ViewPager2).setCurrentItem(position)
        }
    }
}
