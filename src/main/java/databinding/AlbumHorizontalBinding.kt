package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import com.pelnotra.mp3playerfree.audioplayerapp.R

/** A tile of the horizontal lists: cover, title and subtitle (R.layout.album_horizontal). */
class AlbumHorizontalBinding private constructor(val root: View) {
    /**
     * All three are looked up when the binding is made; a missing id fails then, not on first use.
     */
    val ivAlbumCover: ImageFilterView = root.findViewById(R.id.ivAlbumCover)
    val tvTitle: TextView = root.findViewById(R.id.tvTitle)
    val tvSubtitle: TextView = root.findViewById(R.id.tvSubtitle)

    /** The cover under the name the artist tiles read. */
    val ivArtistCover get() = ivAlbumCover

    companion object {
        /**
         * Pass false unless parent should become root.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            AlbumHorizontalBinding(inflater.inflate(R.layout.album_horizontal, parent, attachToParent))
    }
}
