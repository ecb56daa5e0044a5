/*
 * Inflates artist_item and caches its cover, title, subtitle and check box, so one row layout
 * serves several kinds of list.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import com.pelnotra.mp3playerfree.audioplayerapp.R

/** An album, artist, playlist or add-songs row of the lists (R.layout.artist_item). */
class ArtistItemBinding private constructor(val root: View) {
    val ivCover: ImageFilterView = root.findViewById(R.id.ivCover)
    val tvTitle: TextView = root.findViewById(R.id.tvTitle)
    val tvSubtitle: TextView = root.findViewById(R.id.tvSubtitle)
    val checkBox: CheckBox = root.findViewById(R.id.checkBox)

    /** The same views in a playlist row. */
    val ivPlaylistCover get() = ivCover
    /**
     * These are aliases, not new lookups. Each returns the same view object as the field it names,
     * so both names reach one view.
     */
    val cbPlaylistSelect get() = checkBox

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ArtistItemBinding(inflater.inflate(R.layout.artist_item, parent, attachToParent))
    }
}
