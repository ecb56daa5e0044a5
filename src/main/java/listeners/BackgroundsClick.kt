package listeners

import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.pelnotra.mp3playerfree.audioplayerapp.R

/** Opens the themes screen on its skins, the background pictures ("isTheme" true). */
class BackgroundsClick(val kind: Int, val fragment: Fragment) : View.OnClickListener {
    override fun onClick(v: View) {
        // androidx's findNavController throws IllegalStateException when the fragment has no
        // NavHost.
        fragment.findNavController().navigate(R.id.themesFragment, bundleOf("isTheme" to true))
    }
}
