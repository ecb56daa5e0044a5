/*
 * Inflates the premium screen and keeps its header, price text, purchase button and close button.
 * Each is found once, when the binding is built, and inflate is the only way to make one.
 */
package dc

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.pelnotra.mp3playerfree.audioplayerapp.R

/** The premium screen's binding (R.layout.fragment_premium). */
class FragmentPremiumBinding private constructor(val root: View) {
    val tvHeader: TextView = root.findViewById(R.id.tvHeader)
    /**
     * The binding keeps no price value of its own, only this TextView, so the shown price is
     * whatever text is set here.
     */
    val price: TextView = root.findViewById(R.id.price)
    val btnGetPremium: View = root.findViewById(R.id.btnGetPremium)
    val btnCross: View = root.findViewById(R.id.btnCross)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentPremiumBinding(inflater.inflate(R.layout.fragment_premium, parent, attachToParent))
    }
}
