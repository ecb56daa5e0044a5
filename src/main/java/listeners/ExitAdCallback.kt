package listeners

import android.app.Activity
import com.mp.musicplayer.ui.MainActivity

/** The exit screen's interstitial result: the events of a shown ad ("impression", "dismiss") are logged. */
class ExitAdCallback(val activity: Activity) : (String) -> Unit {
    override fun invoke(result: String) {
        // An empty result logs nothing; for example, "dismiss" logs "exit_ad_dismiss".
        if (result.isNotEmpty()) (activity as MainActivity).logEvent("exit_ad_$result")
    }
}
