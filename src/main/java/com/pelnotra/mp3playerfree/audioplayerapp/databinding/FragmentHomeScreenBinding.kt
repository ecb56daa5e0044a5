/*
 * Holds the home screen's views: a toolbar with settings, search and selection controls, plus a
 * tab strip over a ViewPager2. Lookups run once when the binding is built.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.pelnotra.mp3playerfree.audioplayerapp.R

/** HomeFragment's binding (R.layout.fragment_home). */
class FragmentHomeScreenBinding private constructor(val root: View) {
    val toolbar: View = root.findViewById(R.id.toolbar)
    val settingsBtn: View = root.findViewById(R.id.settingsBtn)
    val searchBtn: View = root.findViewById(R.id.searchBtn)
    val numberRoll: View = root.findViewById(R.id.numberRoll)
    /**
     * An alias for numberRoll that returns the same view object without a second lookup.
     */
    val selectedCountView get() = numberRoll
    val selectionMenuBtn: View = root.findViewById(R.id.selectionMenuBtn)
    val tabLayout: TabLayout = root.findViewById(R.id.tabLayout)
    /**
     * The binding does not connect tabLayout to this pager; the tabs stay empty until a caller
     * links the two.
     */
    val viewPager: ViewPager2 = root.findViewById(R.id.viewPager)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentHomeScreenBinding(inflater.inflate(R.layout.fragment_home, parent, attachToParent))
    }
}
