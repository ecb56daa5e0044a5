package ji

import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import com.mp.musicplayer.ui.fragments.WelcomeThemesFragment

/** Back on the welcome themes: back to the welcome pages, with nothing saved. */
class ThemesBackPressedCallback(val fragment: WelcomeThemesFragment) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        // This only pops, and nothing is written to the preferences.
        fragment.findNavController().popBackStack()
    }
}
