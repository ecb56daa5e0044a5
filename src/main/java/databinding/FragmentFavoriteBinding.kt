/*
 * Inflates the favourites layout and finds its toolbar, back button, list and empty-state group
 * once at construction. Only the list has a specific type; the other three are plain View, which
 * is enough for visibility and click listeners.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelnotra.mp3playerfree.audioplayerapp.R

/** The favourites screen's binding (R.layout.fragment_favorite). */
class FragmentFavoriteBinding private constructor(val root: View) {
    val toolbar: View = root.findViewById(R.id.toolbar)
    val ivBackBtn: View = root.findViewById(R.id.ivBackBtn)
    val rvFavoriteSongsRv: RecyclerView = root.findViewById(R.id.rvFavoriteSongsRv)
    val noFavoriteGroup: View = root.findViewById(R.id.noFavoriteGroup)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentFavoriteBinding(inflater.inflate(R.layout.fragment_favorite, parent, attachToParent))
    }
}
