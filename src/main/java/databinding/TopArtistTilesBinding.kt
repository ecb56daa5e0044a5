/*
 * Inflates the top artists tile and holds its artist list and the group view around it. Both are
 * found once, when the binding is built, and inflate is the only way to make one.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelnotra.mp3playerfree.audioplayerapp.R

/** The library tab's top artists tile (R.layout.top_artist_tiles). */
class TopArtistTilesBinding private constructor(val root: View) {
    val rvTopArtists: RecyclerView = root.findViewById(R.id.rvTopArtists)
    /**
     * topArtistGroup is typed as a plain View, so only View members such as visibility can be used
     * on it without a cast.
     */
    val topArtistGroup: View = root.findViewById(R.id.topArtistGroup)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            TopArtistTilesBinding(inflater.inflate(R.layout.top_artist_tiles, parent, attachToParent))
    }
}
