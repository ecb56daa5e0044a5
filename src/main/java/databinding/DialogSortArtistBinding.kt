/*
 * Inflates the artist sort sheet and caches its radio group, the title option, ascending and
 * descending views, and done and cancel. Only the title option has a field here. Direction comes
 * from two plain views rather than radio buttons.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import com.google.android.material.radiobutton.MaterialRadioButton
import com.pelnotra.mp3playerfree.audioplayerapp.R

/** The artist sort sheet (R.layout.dialog_sort_artist). */
class DialogSortArtistBinding private constructor(val root: View) {
    val rgSort: RadioGroup = root.findViewById(R.id.rgSort)
    val rbTitleSort: MaterialRadioButton = root.findViewById(R.id.rbTitleSort)
    val btnAscendingSort: View = root.findViewById(R.id.btnAscendingSort)
    val btnDescendingSort: View = root.findViewById(R.id.btnDescendingSort)
    val btnDone: View = root.findViewById(R.id.btnDone)
    val btnCancel: View = root.findViewById(R.id.btnCancel)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            DialogSortArtistBinding(inflater.inflate(R.layout.dialog_sort_artist, parent, attachToParent))
    }
}
