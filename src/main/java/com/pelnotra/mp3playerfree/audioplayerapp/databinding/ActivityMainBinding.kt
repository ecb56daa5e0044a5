/*
 * Wraps the inflated activity_main layout and looks up its two views once, when the binding is
 * built, so callers use typed properties instead of repeated findViewById calls.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentContainerView
import com.pelnotra.mp3playerfree.audioplayerapp.R

/** MainActivity's binding (R.layout.activity_main). */
class ActivityMainBinding private constructor(val root: View) {
    val fragmentContainerView: FragmentContainerView = root.findViewById(R.id.fragmentContainerView)
    val slidingPanel: FrameLayout = root.findViewById(R.id.slidingPanel)

    companion object {
        // Inflates with no parent and without attaching, so the caller must place root in a window
        // or parent itself.
        fun inflate(inflater: LayoutInflater) = ActivityMainBinding(inflater.inflate(R.layout.activity_main, null, false))
    }
}
