package equalizer

import com.pelnotra.mp3playerfree.audioplayerapp.ui.base.BaseFragment

/** The equalizer screen's base: its settings store; leaving the screen drops its Back handler. */
open class BaseEqualizerFragment : BaseFragment() {
    /**
     * This is the same object as prefs, under the name subclasses use.
     */
    val sharedPrefUtils get() = prefs

    fun saveState() = removeOnBackPressed()
}
