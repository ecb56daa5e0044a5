/*
 * Binds a view the caller has already inflated. bind only runs the four lookups, once each,
 * against that view, so the view must contain the toolbar, back button, list and empty-state ids.
 */
package databinding

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.pelnotra.mp3playerfree.audioplayerapp.R

/** The recently added screen's binding (R.layout.fragment_recently_added). */
class RecentlyAddedBinding private constructor(val root: View) {
    val toolbar: View = root.findViewById(R.id.toolbar)
    val ivBackBtn: View = root.findViewById(R.id.ivBackBtn)
    val rvRecentlyAddedSongsRv: RecyclerView = root.findViewById(R.id.rvRecentlyAddedSongsRv)
    val noMusicGroup: View = root.findViewById(R.id.noMusicGroup)

    companion object {
        fun bind(view: View) = RecentlyAddedBinding(view)
    }
}
