package fc

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

/**
 * An R8-merged scroll listener of the library tiles (case: the tile): while a tile's row is dragged
 * sideways, the home screen's pager does not take the drag as a change of tab.
 */
@Suppress("UNUSED_PARAMETER")
class ScrollListener(fragment: Fragment, case: Int = 0) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // The request travels up the parents and is cleared when the gesture ends, so each new
        // drag asks again.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) recyclerView.parent?.requestDisallowInterceptTouchEvent(true)
    }
}
