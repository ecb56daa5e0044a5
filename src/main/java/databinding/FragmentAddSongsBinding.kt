/*
 * Serves two layouts through one type: the companion overload that is called decides which layout
 * is inflated. Every property is a getter that calls findViewById on each read, so nothing is
 * cached. A property whose id the inflated layout lacks gets null from findViewById at the moment
 * it is read, not when the binding is built.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.pelnotra.mp3playerfree.audioplayerapp.R

/**
 * The binding the tree names this for two layouts: the mini player's (R.layout.fragment_mini_player,
 * inflated with no attach flag) and the add-songs screen's (R.layout.fragment_add_songs). Each view is
 * found in root by its id.
 */
class FragmentAddSongsBinding private constructor(val root: View) {
    /**
     * Each read repeats the tree search, so two reads return the same view but pay for the search
     * twice.
     */
    val ivAlbumArt: ImageView get() = root.findViewById(R.id.ivAlbumArt)
    val ivFavBtn: ImageView get() = root.findViewById(R.id.ivFavBtn)
    val ivMiniPlayerPlayPauseButton: ImageView get() = root.findViewById(R.id.ivMiniPlayerPlayPauseButton)
    val pbSongProgressBar: LinearProgressIndicator get() = root.findViewById(R.id.pbSongProgressBar)
    val tvSongTitle: TextView get() = root.findViewById(R.id.tvSongTitle)
    val tvArtistName: TextView get() = root.findViewById(R.id.tvArtistName)

    val toolbar: View get() = root.findViewById(R.id.toolbar)
    val ivBackButton: View get() = root.findViewById(R.id.ivBackButton)
    val ivAddButton: View get() = root.findViewById(R.id.ivAddButton)
    val rvAllSongs: RecyclerView get() = root.findViewById(R.id.rvAllSongs)
    val noMusicGroup: View get() = root.findViewById(R.id.noMusicGroup)

    companion object {
        // The two-argument overload always inflates the mini player layout without attaching it,
        // so root is that layout's own top view. Passing attachToParent selects the three-argument
        // overload and the add-songs layout instead.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?) =
            FragmentAddSongsBinding(inflater.inflate(R.layout.fragment_mini_player, parent, false))

        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentAddSongsBinding(inflater.inflate(R.layout.fragment_add_songs, parent, attachToParent))
    }
}
