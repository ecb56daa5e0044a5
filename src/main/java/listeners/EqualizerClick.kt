/*
 * A click listener that opens the equalizer destination through the given fragment's navigation
 * controller.
 */
package listeners

import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.pelnotra.mp3playerfree.audioplayerapp.R

/** Opens the equalizer screen. */
class EqualizerClick(val kind: Int, val fragment: Fragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.findNavController().navigate(R.id.equalizerFragment)
    }
}
