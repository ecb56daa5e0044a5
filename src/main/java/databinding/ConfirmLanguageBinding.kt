/*
 * Wraps an inflated delete dialog and caches its title, description, cancel button and delete
 * button, each found once inside bind.
 */
package databinding

import android.view.View
import android.widget.TextView
import com.pelnotra.mp3playerfree.audioplayerapp.R

/** The delete dialog's binding (R.layout.dialog_delete). */
class ConfirmLanguageBinding private constructor(val root: View) {
    val tvDeleteTitle: TextView = root.findViewById(R.id.tvDeleteTitle)
    val tvDescription: TextView = root.findViewById(R.id.tvDescription)
    val btnCancel: View = root.findViewById(R.id.btnCancel)
    val btnDelete: View = root.findViewById(R.id.btnDelete)

    companion object {
        fun bind(view: View) = ConfirmLanguageBinding(view)
    }
}
