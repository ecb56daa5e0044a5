/*
 * Settings hub screen that inflates its view binding, logs the screen view and links each settings
 * row to a navigation destination. In onResume it registers a back-press handler, but only when
 * this fragment is the current destination. That handler shows a back-press interstitial and
 * navigates up only if the callback reports true. onPause unregisters the handler, so the pair
 * runs once per foreground cycle.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.DebugLogger
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity
import com.pelnotra.mp3playerfree.audioplayerapp.ui.base.navigate
import com.pelnotra.mp3playerfree.audioplayerapp.ui.base.setupToolbar

import databinding.SettingsBinding

import ic.click

import jk.navController

import pc.AnalyticsLogger

import xb.AdHelper

import com.pelnotra.mp3playerfree.audioplayerapp.ui.base.BaseFragment

class SettingsFragment : BaseFragment() {
    /**
     * Non-null only from onCreateView to onDestroyView, and the !! accesses below rely on that
     * window.
     */
    private var binding: SettingsBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SettingsBinding.inflate(inflater, container, false)
        AnalyticsLogger.logEvent("settings frag on create view")
        AnalyticsLogger.logScreenView("settings fragment")

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference releases the destroyed view hierarchy; any later binding!! access
        // would throw.
        binding = null
    }

    override fun onPause() {
        super.onPause()
        // Paired with the registration in onResume so no back handler stays active while the
        // fragment is paused.
        unregisterBackPressed()
    }

    override fun onResume() {
        super.onResume()
        DebugLogger.debugLog(this, "onResume SettingsFragment = called")
        // Only handle back presses while this fragment is the current destination
        val currentDestinationId = navController(this)?.currentDestination?.id
        // If navController returns null, the id is null and differs from settingsFragment, so no
        // handler is registered.
        if (currentDestinationId != R.id.settingsFragment) return
        registerBackPressed {
            DebugLogger.debugLog(this, "onBackPressed ${this::class.java.simpleName} = called")
            // Navigation up happens only on true; on false the user stays on this screen.
            AnalyticsLogger.getInterstitialManager().showBackPressInterstitial { isTrue: Boolean ->
                if (isTrue) navController(this)?.navigateUp()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar(binding!!.toolbar)

        binding!!.ivBackArrow.click("settings frag back arrow btn") { navController(this)?.navigateUp() }
        binding!!.tvVisualSettings.click("settings frag visual settings btn") { navigate(this, R.id.visualSettingsFragment) }
        binding!!.tvAudioSettings.click("settings frag audio settings btn") { navigate(this, R.id.audioSettingsFragment) }
        binding!!.tvPlayerSettings.click("settings frag player settings btn") { navigate(this, R.id.playerSettingsFragment) }
        binding!!.tvOtherSettings.click("settings frag other settings btn") { navigate(this, R.id.otherSettingsFragment) }
        binding!!.tvAbout.click("settings frag about btn") { navigate(this, R.id.aboutFragment) }
        binding!!.tvUpgradeNow.click("settings frag upgrade now btn") { navigate(this, R.id.premiumFragment) }
        // The card and the button lead to the same premium destination under the same log label.
        binding!!.upgradeCardLayout.click("settings frag upgrade now btn") { navigate(this, R.id.premiumFragment) }

        // TextView marquee scrolling runs only while the view is selected, so these flags matter
        // if the layout uses marquee ellipsizing.
        binding!!.tvUpgradeDesc.isSelected = true
        binding!!.tvUpgradeNow.isSelected = true
        binding!!.tvUpgradeTitle.isSelected = true

        activity?.let { activity ->
            if (activity is MainActivity) {
                // This is attempted only when the host is MainActivity. Every callback value is
                // logged, and "on_impression" also logs a separate event.
                AdHelper.showInterstitialSplash(activity) { ad: String ->
                    if (ad == "on_impression") AnalyticsLogger.logEvent("settings screen interstitial")
                    AnalyticsLogger.logEvent("settings ad $ad")
                }
            }
        }
    }
}
