/*
 * A text view that shows an integer as its plain decimal text; setNumber does exactly what
 * setCount does.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** Shows a count: how many songs are selected. */
class NumberRollView(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    fun setCount(count: Int) {
        text = count.toString()
    }

    fun setNumber(number: Int) = setCount(number)
}
