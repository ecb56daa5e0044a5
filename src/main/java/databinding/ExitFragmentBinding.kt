/*
 * Inflates the exit layout and looks up its five views once, when the binding is built. All five
 * are typed plain View, which is enough for setting click listeners and visibility without casts.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pelnotra.mp3playerfree.audioplayerapp.R

/** The older version's exit screen (R.layout.exit). */
class ExitFragmentBinding private constructor(val root: View) {
    val backgrounds: View = root.findViewById(R.id.backgrounds)
    val themes: View = root.findViewById(R.id.themes)
    val equalizer: View = root.findViewById(R.id.equalizer)
    val exitBtn: View = root.findViewById(R.id.exit_btn)
    val cancelBtn: View = root.findViewById(R.id.cancel_btn)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ExitFragmentBinding(inflater.inflate(R.layout.exit, parent, attachToParent))
    }
}
