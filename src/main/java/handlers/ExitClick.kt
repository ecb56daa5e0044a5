package handlers

import android.view.View
import com.mp.musicplayer.ui.fragments.ExitFragment

/** The exit screen's exit button: closes every activity of the app. */
class ExitClick(val fragment: ExitFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // When the fragment is detached, activity is null and nothing closes.
        fragment.activity?.finishAffinity()
    }
}
