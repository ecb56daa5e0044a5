/*
 * Holds one theme thumbnail, inflated per list item through inflate with the list as parent.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.utils.widget.ImageFilterView
import com.pelnotra.mp3playerfree.audioplayerapp.R

/** A theme thumbnail's binding (R.layout.item_app_theme). */
class ItemAppThemeBinding private constructor(val root: View) {
    /**
     * An ImageFilterView from ConstraintLayout's utils, so callers can apply its image effects,
     * such as rounding, besides setting the picture.
     */
    val ivTheme: ImageFilterView = root.findViewById(R.id.ivTheme)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ItemAppThemeBinding(inflater.inflate(R.layout.item_app_theme, parent, attachToParent))
    }
}
