/*
 * A view whose width is the size the parent offers and whose height is the system status bar
 * height, read from the platform dimen status_bar_height; without that resource the height is 0.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.views

import android.content.Context
import android.util.AttributeSet
import android.view.View

class StatusBarView : View {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, -1)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val resources = resources
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight =
            if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
        // The parent's height spec is ignored.
        setMeasuredDimension(widthSize, statusBarHeight)
    }
}
