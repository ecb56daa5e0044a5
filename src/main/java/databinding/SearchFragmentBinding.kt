package databinding

import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.radiobutton.MaterialRadioButton

/**
 * An R8-merged binding: case 3 is the playlist sort sheet (R.layout.dialog_sort_playlist), its
 * views looked up by SortPlaylistDialog.
 */
class SearchFragmentBinding(
    val root: ConstraintLayout,
    val ascendingDescendingLayout: ConstraintLayout,
    val btnAscendingSort: TextView,
    val btnCancel: MaterialButton,
    val btnDescendingSort: TextView,
    val btnDone: MaterialButton,
    val line1: View,
    val rbTitleSort: MaterialRadioButton,
    val rbTrackCountSort: MaterialRadioButton,
    val rgSort: RadioGroup,
    val textView: TextView,
    val view2: View,
    val case: Int,
)
