package ji

import android.view.View
import com.mp.musicplayer.ui.fragments.WelcomeFragment

/** Skip on the welcome screen: straight to the welcome themes. */
class SkipClickListener(val kind: Int, val fragment: WelcomeFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        // This is the same exit that next takes on the last page.
        finishWelcome(fragment)
    }
}
