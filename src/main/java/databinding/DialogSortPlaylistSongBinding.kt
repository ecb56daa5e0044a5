/*
 * Inflates the sort dialog for a playlist's songs and caches a radio group with eight key options,
 * ascending and descending views, and cancel and done. Compared with the song sort sheet, it adds
 * rbCustomSort and has no date-added or size option.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import com.google.android.material.radiobutton.MaterialRadioButton
import com.pelnotra.mp3playerfree.audioplayerapp.R

/** The playlist songs' sort dialog (R.layout.dialog_sort_playlist_song). */
class DialogSortPlaylistSongBinding private constructor(val root: View) {
    val rgSort: RadioGroup = root.findViewById(R.id.rgSort)
    val rbCustomSort: MaterialRadioButton = root.findViewById(R.id.rbCustomSort)
    val rbTitleSort: MaterialRadioButton = root.findViewById(R.id.rbTitleSort)
    val rbArtistSort: MaterialRadioButton = root.findViewById(R.id.rbArtistSort)
    val rbAlbumSort: MaterialRadioButton = root.findViewById(R.id.rbAlbumSort)
    val rbYearSort: MaterialRadioButton = root.findViewById(R.id.rbYearSort)
    val rbLastModifiedSort: MaterialRadioButton = root.findViewById(R.id.rbLastModifiedSort)
    val rbDurationSort: MaterialRadioButton = root.findViewById(R.id.rbDurationSort)
    val rbComposerSort: MaterialRadioButton = root.findViewById(R.id.rbComposerSort)
    /**
     * Typed View, so no checked state is read through these fields. A caller must keep the chosen
     * direction itself.
     */
    val btnAscendingSort: View = root.findViewById(R.id.btnAscendingSort)
    val btnDescendingSort: View = root.findViewById(R.id.btnDescendingSort)
    val btnCancel: View = root.findViewById(R.id.btnCancel)
    val btnDone: View = root.findViewById(R.id.btnDone)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            DialogSortPlaylistSongBinding(inflater.inflate(R.layout.dialog_sort_playlist_song, parent, attachToParent))
    }
}
