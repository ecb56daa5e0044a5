/*
 * Inflates the listen-again tile and holds its title, a list and the group view around them. The
 * views are found once, when the binding is built, and inflate is the only way to build one.
 */
package dc

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelnotra.mp3playerfree.audioplayerapp.R

/** The library tab's listen-again tile (R.layout.listen_again_tiles). */
class ListenAgainTilesBinding private constructor(val root: View) {
    val tvListenAgainTitle: TextView = root.findViewById(R.id.tvListenAgainTitle)
    val rvListenAgain: RecyclerView = root.findViewById(R.id.rvListenAgain)
    /**
     * listenAgainGroup is a plain View, separate from the title and the list.
     */
    val listenAgainGroup: View = root.findViewById(R.id.listenAgainGroup)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ListenAgainTilesBinding(inflater.inflate(R.layout.listen_again_tiles, parent, attachToParent))
    }
}
