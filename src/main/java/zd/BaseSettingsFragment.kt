package zd

import com.pelnotra.mp3playerfree.audioplayerapp.ui.base.BaseFragment

/**
 * The settings screens: each setting is stored as it changes, so leaving a screen only drops its
 * Back handler.
 */
open class BaseSettingsFragment : BaseFragment() {
    /**
     * Another name for BaseFragment's prefs.
     */
    fun getSharedPrefUtils() = prefs

    fun persistSettings() = removeOnBackPressed()

    /**
     * Identical to persistSettings.
     */
    fun saveSettings() = persistSettings()
}
