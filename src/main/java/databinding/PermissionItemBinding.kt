package databinding

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

/** The binding of R.layout.permission_item (case 16 of the merged binding class). */
class PermissionItemBinding(
    val root: ConstraintLayout,
    val button: View,
    val number: View,
    val summary: View,
    val title: View,
    val tvTitleExtension: View,
    case: Int,
)
