/*
 * Inflates the tile built around one song and holds its cover image, title, a list of further
 * songs and a group view. Each is found once, when the binding is built, and the private
 * constructor leaves inflate as the only way to make one.
 */
package dc

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelnotra.mp3playerfree.audioplayerapp.R

/** The library tab's tile of more songs like the one played most (R.layout.depends_on_top_played_song). */
class DependsOnTopPlayedSongBinding private constructor(val root: View) {
    val ivSongCover: ImageView = root.findViewById(R.id.ivSongCover)
    val tvSongTitle: TextView = root.findViewById(R.id.tvSongTitle)
    val rvMoreSongs: RecyclerView = root.findViewById(R.id.rvMoreSongs)
    /**
     * moreFromArtistGroup is a plain View, so showing or hiding the group goes through View
     * members only.
     */
    val moreFromArtistGroup: View = root.findViewById(R.id.moreFromArtistGroup)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            DependsOnTopPlayedSongBinding(inflater.inflate(R.layout.depends_on_top_played_song, parent, attachToParent))
    }
}
