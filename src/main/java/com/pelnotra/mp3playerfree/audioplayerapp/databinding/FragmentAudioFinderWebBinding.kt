/*
 * Holds the audio finder's search page views: a toolbar with a back arrow, a search text and a
 * WebView. Each lookup runs once when the binding is built, and a missing id fails construction.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.pelnotra.mp3playerfree.audioplayerapp.R

/** The audio finder's search page binding (R.layout.fragment_audio_finder_web). */
class FragmentAudioFinderWebBinding private constructor(val root: View) {
    val toolbar: View = root.findViewById(R.id.toolbar)
    val backArrowBtn: View = root.findViewById(R.id.backArrowBtn)
    /**
     * Typed as TextView rather than EditText, unlike the search field in FragmentSearchBinding, so
     * no editable-text calls are available without a cast.
     */
    val etSearchView: TextView = root.findViewById(R.id.etSearchView)
    val youTubeWebView: WebView = root.findViewById(R.id.youTubeWebView)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentAudioFinderWebBinding(inflater.inflate(R.layout.fragment_audio_finder_web, parent, attachToParent))
    }
}
