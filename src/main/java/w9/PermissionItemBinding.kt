/*
 * Looks up the splash layout's views once at construction and holds them as fields; inflate is the
 * only way to build one.
 */
package w9

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import com.google.android.material.button.MaterialButton
import com.pelnotra.mp3playerfree.audioplayerapp.R

/** The splash screen's binding (R.layout.fragment_splash). */
class PermissionItemBinding private constructor(val root: View) {
    val btnContinue: MaterialButton = root.findViewById(R.id.btnContinue)
    val ivSplashBgHolder: ImageView = root.findViewById(R.id.ivSplashBgHolder)
    val progressBar: ProgressBar = root.findViewById(R.id.progressBar)

    companion object {
        // When attachToParent is true, the inflater returns parent, so root is then the parent and
        // the views are found within it.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            PermissionItemBinding(inflater.inflate(R.layout.fragment_splash, parent, attachToParent))
    }
}
