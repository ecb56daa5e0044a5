package ji

import android.view.View
import com.mp.musicplayer.ui.fragments.ThemesFragment

/** The themes screen's back button, as the back key. */
class NavigateBackListener(val kind: Int, val fragment: ThemesFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        // This is the same step that ThemeBackCallback takes for the back key.
        fragment.restoreSavedTheme()
    }
}
