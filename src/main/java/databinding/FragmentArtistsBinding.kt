/*
 * Inflates the artists layout and stores its list and empty-state group, each looked up once when
 * the binding is built. Later reads return the stored views without searching again.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelnotra.mp3playerfree.audioplayerapp.R

/** The artists tab's binding (R.layout.fragment_artists). */
class FragmentArtistsBinding private constructor(val root: View) {
    val rvArtists: RecyclerView = root.findViewById(R.id.rvArtists)
    val noArtistGroup: View = root.findViewById(R.id.noArtistGroup)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentArtistsBinding(inflater.inflate(R.layout.fragment_artists, parent, attachToParent))
    }
}
