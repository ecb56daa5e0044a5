package databinding

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

/** The current-queue dialog's binding (R.layout.dialog_current_queue), built from its looked-up views. */
class RateUsDialogBinding(
    val root: ConstraintLayout,
    val ivBackButton: View,
    val rvCurrentQueue: View,
    val toolbar: View,
    val tvToolbarTitle: View,
    val view2: View,
    val view3: View,
)
