package ji

import android.view.View
import com.mp.musicplayer.ui.fragments.WelcomeFragment

/** Previous on the welcome screen: the page before. */
class PreviousClickListener(val kind: Int, val fragment: WelcomeFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        val current = fragment.binding!!.myViewPager.currentItem
        // On the first page previous does nothing; showWelcomePage also hides it there.
        if (current > 0) showWelcomePage(fragment, current - 1)
    }
}
