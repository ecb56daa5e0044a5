// Stand-in for the wheel picker library's LoopView (not served by the registry): a NumberPicker
// over the given items, with the picker's item-selected and scroll listeners.
package com.weigan.loopview

import android.content.Context
import android.util.AttributeSet
import android.widget.NumberPicker

class LoopView(context: Context, attrs: AttributeSet? = null) : NumberPicker(context, attrs) {
    interface OnItemSelectedListener {
        fun onItemSelected(index: Int)
    }

    interface OnItemScrollListener {
        fun onItemScrollStateChanged(loopView: LoopView, currentPassItem: Int, oldScrollState: Int, scrollState: Int, totalScrollY: Int)
        fun onItemScrolling(loopView: LoopView, currentPassItem: Int, scrollState: Int, totalScrollY: Int)
    }

    private var scrollState = OnScrollListener.SCROLL_STATE_IDLE

    /** The index of the item in the middle of the wheel. */
    val selectedItem get() = value

    fun setItems(items: List<String>) {
        displayedValues = null
        minValue = 0
        maxValue = items.size - 1
        displayedValues = items.toTypedArray()
    }

    fun setInitPosition(position: Int) {
        value = position
    }

    fun setListener(listener: OnItemSelectedListener) =
        setOnValueChangedListener { _, _, newValue -> listener.onItemSelected(newValue) }

    fun setOnItemScrollListener(listener: OnItemScrollListener) = setOnScrollListener { _, state ->
        listener.onItemScrollStateChanged(this, value, scrollState, state, 0)
        scrollState = state
        if (state != OnScrollListener.SCROLL_STATE_IDLE) listener.onItemScrolling(this, value, state, 0)
    }
}
