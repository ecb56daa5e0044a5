package base

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager

/** Column spans of the albums (case 0) and artists (case 1) grids: one column per item; the lists have no full-width rows. */
class AlbumsSpanSizeLookup(private val fragment: Fragment, private val case: Int) : GridLayoutManager.SpanSizeLookup() {
    /**
     * Neither case nor fragment changes the span; every position takes one column.
     */
    override fun getSpanSize(position: Int) = 1
}
