/*
 * Shows the visual settings screen and keeps its view binding only between onCreateView and
 * onDestroyView. Once the view exists, onViewCreated sets up the toolbar and requests an
 * interstitial ad from the hosting MainActivity. It also binds the full-screen switch and its row
 * button to the "full_screen" preference, and it wires the back arrow and theme button to
 * navigation. A back-press callback is added in onResume and removed in onPause, so it is active
 * only while the fragment is resumed.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.ui.settings.visual

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import xb.AdHelper
import ic.setOnClick
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.databinding.FragmentVisualSettingsBinding
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity
import com.pelnotra.mp3playerfree.audioplayerapp.utils.logD
import pc.AnalyticsLogger
import jk.findNavController
import zd.BaseSettingsFragment as SettingsBaseFragment

class VisualSettingsFragment : SettingsBaseFragment() {

    /**
     * This is non-null only while the view exists, and the !! uses below assume they run inside
     * that window.
     */
    private var binding: FragmentVisualSettingsBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val inflate = inflater.inflate(R.layout.fragment_visual_settings, container, false)

        // The catch rethrows the same exception, so a bind failure propagates exactly as it would
        // without the try.
        try {

            binding = FragmentVisualSettingsBinding.bind(inflate)

        }catch (e: Exception){
            throw e
        }

        AnalyticsLogger.logEvent("visual frag on create view")
        AnalyticsLogger.logScreen(analyticsMessage = "visual fragment")

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding releases the view hierarchy once the fragment's view is destroyed.
        binding = null
    }

    override fun onPause() {
        super.onPause()
        removeBackPressCallback()
    }

    override fun onResume() {
        super.onResume()
        logD("onResume VisualSettingsFragment = called")
        addBackPressCallback {
            logD("onBackPressed ${this.javaClass.simpleName} = called")
            // Navigation happens only when whenReady reports true, so a back press does nothing
            // while it reports false.
            AnalyticsLogger.getInstance().whenReady { isReady ->
                if (isReady) {
                    this@VisualSettingsFragment.findNavController()?.navigateUp()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.apply {
            setupToolbar(toolbar)
            (activity as? MainActivity)?.let { mainActivity ->
                AdHelper.showInterstitial(mainActivity) { callbackType ->
                    if (callbackType == "on_impression") {
                        AnalyticsLogger.logEvent("visual settings screen interstitial")
                    }
                    AnalyticsLogger.logEvent("visual settings ad $callbackType")
                }
            }

            swFullScreenSwitch.apply {
                // A missing key counts as true, so full screen is on by default.
                isChecked = getSharedPrefUtils().sharedPreferences.getBoolean("full_screen", true)
                setOnCheckedChangeListener { _, checked ->
                    getSharedPrefUtils().putBoolean("full_screen", checked)
                }
            }

            fullScreenBtn.setOnClick("visual settings frag full screen btn") {
                // The stored value is flipped and then copied to the switch. If this changes the
                // switch's checked state, its listener writes the same value again.
                getSharedPrefUtils().putBoolean("full_screen", !getSharedPrefUtils().sharedPreferences.getBoolean("full_screen", true))

                swFullScreenSwitch.isChecked = getSharedPrefUtils().sharedPreferences.getBoolean("full_screen", true)
            }

            ivBackArrow.setOnClick("visual settings frag back arrow btn") {
                this@VisualSettingsFragment.findNavController()?.navigateUp()
            }

            appThemeBtn.setOnClick("visual settings frag app theme btn") {
                this@VisualSettingsFragment.findNavController()?.navigate(R.id.appThemesFragment, null)
            }
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
