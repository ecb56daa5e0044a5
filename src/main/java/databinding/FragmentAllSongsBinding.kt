/*
 * Inflates the songs layout and keeps its list and empty-state group, each found once at
 * construction. noMusicGroup is a plain View, so only View members such as visibility are
 * reachable on it without a cast.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelnotra.mp3playerfree.audioplayerapp.R

/** The songs tab's binding (R.layout.fragment_all_songs). */
class FragmentAllSongsBinding private constructor(val root: View) {
    val rvAllSongs: RecyclerView = root.findViewById(R.id.rvAllSongs)
    val noMusicGroup: View = root.findViewById(R.id.noMusicGroup)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentAllSongsBinding(inflater.inflate(R.layout.fragment_all_songs, parent, attachToParent))
    }
}
