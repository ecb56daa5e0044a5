package ji

import android.view.View
import com.mp.musicplayer.ui.fragments.WelcomeFragment

/** Next on the welcome screen: the next page, and after the last one the welcome themes. */
class NextClickListener(val kind: Int, val fragment: WelcomeFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        val pager = fragment.binding!!.myViewPager
        val next = pager.currentItem + 1
        // With an adapter count of 5, next on page 4 finishes instead of moving to an index past
        // the end.
        if (next < pager.adapter!!.count) showWelcomePage(fragment, next) else finishWelcome(fragment)
    }
}
