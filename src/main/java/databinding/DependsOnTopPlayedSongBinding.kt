/*
 * Wraps an inflated tile view and caches the artist cover, the artist title, the nested
 * RecyclerView rvMoreFromArtist and the view moreFromArtistGroup. Each is looked up once when bind
 * runs, so every id must be present in the view passed in.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelnotra.mp3playerfree.audioplayerapp.R

/** The library tab's more-from-the-top-artist tile's binding (R.layout.more_from_artist_tiles), under the name MoreFromArtistTiles uses. */
class DependsOnTopPlayedSongBinding private constructor(val root: View) {
    val ivArtistCover: ImageView = root.findViewById(R.id.ivArtistCover)
    val tvArtistTitle: TextView = root.findViewById(R.id.tvArtistTitle)
    val rvMoreFromArtist: RecyclerView = root.findViewById(R.id.rvMoreFromArtist)
    val moreFromArtistGroup: View = root.findViewById(R.id.moreFromArtistGroup)

    companion object {
        fun bind(view: View) = DependsOnTopPlayedSongBinding(view)
    }
}
