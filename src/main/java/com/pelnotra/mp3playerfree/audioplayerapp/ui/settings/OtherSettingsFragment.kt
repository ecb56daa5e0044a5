/*
 * Shows a settings screen with three toggles (remember last tab, remember last audio, lock screen
 * player), a link to the language screen and a back arrow. onCreateView inflates and binds the
 * layout. onViewCreated then requests an interstitial, loads each switch's stored state and wires
 * the row taps. onResume installs a back handler and onPause calls saveSettings. The binding is
 * shared by these callbacks and is only valid until onDestroyView clears it.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.ui.settings

import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bumptech.glide.DebugLogger
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.app.MyApp
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity
import com.pelnotra.mp3playerfree.audioplayerapp.ui.base.navigateTo
import com.pelnotra.mp3playerfree.audioplayerapp.ui.base.setupToolbar

import databinding.AppLanguageBinding

import ic.click

import jk.FragmentNavController

import listeners.EqualizerCheckedListener

import pc.AnalyticsLogger
import pc.PlayerManager

import xb.AdHelper

import xc.SharedPrefUtils

import zd.BaseSettingsFragment
import settingsbase.SettingsSwitchListener

class OtherSettingsFragment : BaseSettingsFragment() {
    /**
     * Set in onCreateView and nulled in onDestroyView; every binding!! here relies on being called
     * between those two points.
     */
    private var binding: AppLanguageBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_other_settings, container, false)
        binding = AppLanguageBinding.bind(view)
        AnalyticsLogger.logEvent("other settings frag on create view")
        AnalyticsLogger.logScreen("other settings fragment")
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps the fragment from holding the destroyed view hierarchy while
        // it sits on the back stack.
        binding = null
    }

    override fun onPause() {
        super.onPause()
        // Called on every pause, so settings are saved whether the user navigates away or
        // backgrounds the app.
        saveSettings()
    }
    override fun onResume() {
        super.onResume()
        DebugLogger.debugLog(this, "onResume OtherSettingsFragment = called")
        // The back handler is registered only while this fragment is the nav controller's current
        // destination, so nothing is installed here while the language screen is on top.
        if (FragmentNavController.findNavController(this)?.currentDestination?.id
            == R.id.otherSettingsFragment) {
            onBackPressed {
                DebugLogger.debugLog(this, "onBackPressed ${this::class.java.simpleName} = called")
                // Navigation goes up only when the callback reports true; on false the user stays
                // on this screen.
                AnalyticsLogger.mainActivity().requestPermission { granted ->
                     if (granted) FragmentNavController.findNavController(this)?.navigateUp()
                }
            }
         }

    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(binding!!.toolbar)
        if(activity is MainActivity){
            // The event string is always logged, and an "on_impression" event also logs a second,
            // screen-specific event.
            AdHelper.showInterstitial(activity as MainActivity) { event ->
                if (event == "on_impression") AnalyticsLogger.logEvent("other settings screen interstitial")
                AnalyticsLogger.logEvent("other settings ad $event")
            }
        }

        // Comparing with true makes a null result show as unchecked.
        binding!!.rememberLastTabSwitch.isChecked = PlayerManager.isRememberLastTab() == true
        // Reads the preference directly with a default of true, so an unset value shows as
        // checked; a null helper or null prefs shows as unchecked.
        binding!!.rememberLastAudioSwitch.isChecked = SharedPrefUtils.getInstance(MyApp.instance!!)?.prefs?.getBoolean(
                "remember_last_audio",true) == true
        binding!!.lockScreenPlayerSwitch.isChecked = PlayerManager.isLockScreenPlayer()

        binding!!.apply {
            // Stores the inverse of the switch and then flips it, so both agree: an unchecked
            // switch stores true and becomes checked.
            rememberLastTabBtn.click {
                PlayerManager.setRememberLastTab(!rememberLastTabSwitch.isChecked)
                rememberLastTabSwitch.isChecked = !rememberLastTabSwitch.isChecked
            }
            rememberLastTabSwitch.setOnCheckedChangeListener(SettingsSwitchListener(0))
            rememberLastAudioBtn.click {
                PlayerManager.setRememberLastAudio(!rememberLastAudioSwitch.isChecked)
                rememberLastAudioSwitch.isChecked = !rememberLastAudioSwitch.isChecked
            }
            rememberLastAudioSwitch.setOnCheckedChangeListener(SettingsSwitchListener(1))
            lockScreenPlayerBtn.click {
                // Unlike the other rows, this inverts the stored value rather than the switch and
                // calls no setter itself; without overlay permission a tap does nothing.
                if (activity is MainActivity) {
                    val activity = activity as MainActivity
                        // The switch only flips while the overlay permission is granted
                        if (Settings.canDrawOverlays(activity)){
                            lockScreenPlayerSwitch.isChecked = PlayerManager.isLockScreenPlayer().not()
                        }
                }
            }
            lockScreenPlayerSwitch.setOnCheckedChangeListener(EqualizerCheckedListener(3, this@OtherSettingsFragment, this))
            appLanguageBtn.click("other settings app languages btn") {
                navigateTo(R.id.appLanguageFragment)
            }
            // Unlike the system back press, this goes up without the permission request.
            ivBackArrow.click("other settings back arrow btn") { FragmentNavController.findNavController(this@OtherSettingsFragment)?.navigateUp() }
        }
    }

}
