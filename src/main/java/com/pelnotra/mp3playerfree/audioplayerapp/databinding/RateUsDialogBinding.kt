/*
 * Holds the rate-us dialog's rating bar and its "may be later" control, looked up once on
 * construction.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import com.pelnotra.mp3playerfree.audioplayerapp.R

/** The rate-us dialog's binding (R.layout.dialog_rate_us). */
class RateUsDialogBinding private constructor(val root: View) {
    /**
     * A standard RatingBar; callers read its rating or listen for changes.
     */
    val ratingBar: RatingBar = root.findViewById(R.id.ratingBar)
    /**
     * Typed as plain View, so it only takes click and visibility calls.
     */
    val tvMayBeLater: View = root.findViewById(R.id.tvMayBeLater)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            RateUsDialogBinding(inflater.inflate(R.layout.dialog_rate_us, parent, attachToParent))
    }
}
