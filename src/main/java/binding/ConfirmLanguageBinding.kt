/*
 * Inflates the language confirmation layout and looks up its allow and cancel buttons once, as the
 * binding is built.
 */
package binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pelnotra.mp3playerfree.audioplayerapp.R

/** The language confirmation sheet's binding (R.layout.dialog_confirm_language). */
class ConfirmLanguageBinding private constructor(val root: View) {
    val btnAllow: View = root.findViewById(R.id.btnAllow)
    val btnCancel: View = root.findViewById(R.id.btnCancel)

    companion object {
        // The constructor is private, so this is the only way to build one; parent and
        // attachToParent go straight to LayoutInflater.inflate.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ConfirmLanguageBinding(inflater.inflate(R.layout.dialog_confirm_language, parent, attachToParent))
    }
}
