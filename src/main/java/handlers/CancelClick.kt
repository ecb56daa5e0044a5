package handlers

import android.view.View
import androidx.navigation.fragment.findNavController
import com.mp.musicplayer.ui.fragments.ExitFragment

/** The exit screen's cancel button: back to the screen it was opened from. */
class CancelClick(val kind: Int, val fragment: ExitFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        // If nothing is left on the back stack, the pop does nothing.
        fragment.findNavController().popBackStack()
    }
}
