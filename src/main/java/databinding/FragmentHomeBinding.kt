/*
 * Wraps a view that is already inflated. bind does no inflation, so the caller must pass a view
 * containing every id below, and each id is searched for once. The three radio buttons are stored
 * apart from rgSort, so code can check one button directly or read the group's checked id.
 */
package databinding

import android.view.View
import android.widget.RadioGroup
import com.google.android.material.radiobutton.MaterialRadioButton
import com.pelnotra.mp3playerfree.audioplayerapp.R

/** The album sort sheet's binding (R.layout.dialog_sort_album), under the name SortAlbumDialog uses. */
class FragmentHomeBinding private constructor(val root: View) {
    val rgSort: RadioGroup = root.findViewById(R.id.rgSort)
    val rbTitleSort: MaterialRadioButton = root.findViewById(R.id.rbTitleSort)
    val rbTrackCountSort: MaterialRadioButton = root.findViewById(R.id.rbTrackCountSort)
    val rbYearSort: MaterialRadioButton = root.findViewById(R.id.rbYearSort)
    val btnAscendingSort: View = root.findViewById(R.id.btnAscendingSort)
    val btnDescendingSort: View = root.findViewById(R.id.btnDescendingSort)
    val btnDone: View = root.findViewById(R.id.btnDone)
    val btnCancel: View = root.findViewById(R.id.btnCancel)

    companion object {
        fun bind(view: View) = FragmentHomeBinding(view)
    }
}
