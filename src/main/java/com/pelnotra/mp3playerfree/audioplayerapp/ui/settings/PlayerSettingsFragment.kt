/*
 * Shows the headset option, loads its saved value into a switch and writes every change back under
 * toggle_headset; the whole row flips the switch, and the back arrow goes up.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.databinding.FragmentPlayerSettingsBinding
import ic.setOnClick
import jk.findNavController
import pc.AnalyticsLogger
import zd.BaseSettingsFragment

/**
 * Settings screen for the headset: with toggle_headset on, MusicService registers its headset
 * receiver when it starts (unplugged pauses, plugged in plays).
 */
class PlayerSettingsFragment : BaseSettingsFragment() {

    /**
     * Holds the view binding only between onCreateView and onDestroyView; null otherwise.
     */
    private var binding: FragmentPlayerSettingsBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentPlayerSettingsBinding.bind(inflater.inflate(R.layout.fragment_player_settings, container, false))
        AnalyticsLogger.logEvent("player settings frag on create view")
        AnalyticsLogger.logScreen(analyticsMessage = "player settings fragment")
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment outlives its view, so the binding is dropped to release the views.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.apply {
            setupToolbar(toolbar)
            // Defaults to false when never saved; set before the listener is attached so loading
            // does not write back.
            swHeadsetSwitch.isChecked = getSharedPrefUtils().sharedPreferences.getBoolean("toggle_headset", false)
            swHeadsetSwitch.setOnCheckedChangeListener { _, checked ->
                getSharedPrefUtils().putBoolean("toggle_headset", checked)
            }
            // Setting isChecked fires the listener above, so a row click is saved too.
            headsetBtn.setOnClick("player settings frag headset btn") { swHeadsetSwitch.isChecked = !swHeadsetSwitch.isChecked }
            ivBackArrow.setOnClick("player settings frag back arrow btn") {
                // The ?. skips navigateUp whenever findNavController gives null.
                this@PlayerSettingsFragment.findNavController()?.navigateUp()
            }
        }
    }
}
