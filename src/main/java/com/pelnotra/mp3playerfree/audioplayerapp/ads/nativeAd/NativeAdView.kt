/*
 * Container view for a native ad that inflates its own child layout when it is built and gives
 * callers two inner containers to fill.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.ads.nativeAd

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.pelnotra.mp3playerfree.audioplayerapp.R

class NativeAdView(context: Context, attr: AttributeSet) : ConstraintLayout(context, attr) {
    /**
     * Looked up lazily, so each lookup runs on first use, after init has inflated the child layout
     * into this view.
     */
    val adPlaceHolder: ConstraintLayout by lazy { findViewById(R.id.parent_native_container) }
    val adFrame: FrameLayout by lazy { findViewById(R.id.admob_native_container) }

    init {
        View.inflate(context, R.layout.dummy_container, this)
    }
}
