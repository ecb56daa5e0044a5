/*
 * Holds the search screen's views: a toolbar with a back arrow, a text field, mic, clear and
 * youTubeSearch buttons, tabs, a results list, an empty-state group, a keyboard pop-up and a
 * WebView. Each lookup runs once on construction, and any id missing from fragment_search fails
 * construction there.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.pelnotra.mp3playerfree.audioplayerapp.R

/** SearchFragment's binding (R.layout.fragment_search). */
class FragmentSearchBinding private constructor(val root: View) {
    /**
     * Unlike the other bindings' toolbars, this one is typed as ViewGroup, so callers can add,
     * remove or walk its children without a cast.
     */
    val toolbar: ViewGroup = root.findViewById(R.id.toolbar)
    val ivBackArrow: View = root.findViewById(R.id.ivBackArrow)
    val etSearchView: EditText = root.findViewById(R.id.etSearchView)
    val ivMicBtn: View = root.findViewById(R.id.ivMicBtn)
    val ivClearBtn: View = root.findViewById(R.id.ivClearBtn)
    val youTubeSearchBtn: View = root.findViewById(R.id.youTubeSearchBtn)
    val tabLayout: TabLayout = root.findViewById(R.id.tabLayout)
    /**
     * No adapter or layout manager is set here; the fragment must provide both.
     */
    val rvSearch: RecyclerView = root.findViewById(R.id.rvSearch)
    /**
     * noSearchGroup and keyboardPopUp are plain Views, used for visibility and clicks only.
     */
    val noSearchGroup: View = root.findViewById(R.id.noSearchGroup)
    val keyboardPopUp: View = root.findViewById(R.id.keyboardPopUp)
    /**
     * The same layout carries both the results list and this WebView, so callers decide which one
     * is shown.
     */
    val youTubeWebView: WebView = root.findViewById(R.id.youTubeWebView)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentSearchBinding(inflater.inflate(R.layout.fragment_search, parent, attachToParent))
    }
}
