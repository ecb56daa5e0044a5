package fragments

import com.pelnotra.mp3playerfree.audioplayerapp.ui.base.BaseFragment

/** The home screen's list tabs: a tab's Back, its menus by destination id and its settings. */
open class BaseListFragment : BaseFragment() {
    /**
     * This is the same store as prefs.
     */
    fun sharedPref() = prefs

    /** The tab leaves the screen: its Back handler and native-ad slot go. */
    fun releaseResources() {
        // The Back handler is removed before the ad slot is released.
        removeOnBackPressed()
        releaseAds()
    }
}
