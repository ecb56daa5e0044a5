package ji

import androidx.activity.OnBackPressedCallback
import com.mp.musicplayer.ui.fragments.ThemesFragment

/** Back on the themes screen: the preview is reverted to the saved theme before leaving. */
class ThemeBackCallback(val fragment: ThemesFragment) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        // While this callback is enabled, back comes only here, so leaving the screen is up to
        // restoreSavedTheme.
        fragment.restoreSavedTheme()
    }
}
