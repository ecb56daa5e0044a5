/*
 * Inflates one song row and finds its container, check box, texts, menu icon, playing animation
 * and tint view once, when the binding is built. The constructor is private, so rows come only
 * from inflate.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.pelnotra.mp3playerfree.audioplayerapp.R

/** A song row of the song lists (R.layout.song_item). */
class SongItemBinding private constructor(val root: View) {
    val itemContainer: View = root.findViewById(R.id.itemContainer)
    val checkBox: CheckBox = root.findViewById(R.id.checkBox)
    /**
     * cbTrackSelect is a second name for checkBox, read through a getter. Both names give the same
     * CheckBox, so a checked state set through one shows through the other.
     */
    val cbTrackSelect: CheckBox get() = checkBox
    val tvSongTitle: TextView = root.findViewById(R.id.tvSongTitle)
    val tvArtistName: TextView = root.findViewById(R.id.tvArtistName)
    val ivSongMenu: View = root.findViewById(R.id.ivSongMenu)
    val laPlayingAnimation: View = root.findViewById(R.id.laPlayingAnimation)
    val ivTintView: View = root.findViewById(R.id.ivTintView)

    companion object {
        // Passing the parent with attachToParent false gives the row its parent's layout params
        // without adding it. With true, root would be the parent itself.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            SongItemBinding(inflater.inflate(R.layout.song_item, parent, attachToParent))
    }
}
