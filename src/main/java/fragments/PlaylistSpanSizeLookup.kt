package fragments

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager

/** Column spans of the playlist grid: the create-playlist entry (position 0) takes the whole row. */
class PlaylistSpanSizeLookup(private val fragment: Fragment) : GridLayoutManager.SpanSizeLookup() {
    /**
     * This assumes a grid of two columns; every other entry takes one.
     */
    override fun getSpanSize(position: Int) = if (position == 0) 2 else 1
}
