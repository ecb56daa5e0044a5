/*
 * Shows the audio settings screen. The view is inflated and bound in onCreateView, filled from
 * shared preferences with listeners attached in onViewCreated, and unbound in onDestroyView. Fade
 * durations are stored in milliseconds but shown on the sliders in seconds. Row taps write the
 * inverted switch state straight to prefs, and persistSettings runs on each pause.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.ui.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.AnalyticsHolder
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity
import com.pelnotra.mp3playerfree.audioplayerapp.ui.base.navigateTo
import com.pelnotra.mp3playerfree.audioplayerapp.ui.base.setupToolbar
import dc.EqualizerBinding
import ic.setOnClick
import jk.findNavController
import xb.AdHelper
import zd.BaseSettingsFragment
import zd.SettingsCheckedListener
import zd.SettingsSliderListener

class AudioSettingsFragment : BaseSettingsFragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; every !! access depends on being
     * inside that window.
     */
    private var binding: EqualizerBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The binding is assigned inside apply, so the !! on the return line cannot fail.
        inflater.inflate(R.layout.fragment_audio_settings, container, false).apply {
            binding = EqualizerBinding.bind(this)
            AnalyticsHolder.logEvent("audio settings frag on create view")
            AnalyticsHolder.logScreen("audio settings fragment")
        }
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding stops the fragment from holding on to the destroyed view hierarchy.
        binding = null
    }

    override fun onPause() {
        super.onPause()
        // persistSettings is called on every pause, not only when the fragment is destroyed.
        persistSettings()
    }

    override fun onResume() {
        super.onResume()
        logDebug("onResume AudioSettingsFragment = called")

        val navController = findNavController()
        // The back callback is installed only while this fragment is the current destination; a
        // null controller or any other destination skips it.
        if (navController?.currentDestination?.id == R.id.audioSettingsFragment) {
            setBackPressedCallback {
                logDebug("onBackPressed ${this::class.java.simpleName} = called")
                // Navigating up waits for analytics readiness; if the callback reports false, the
                // back press does nothing.
                MainActivity.analytics.runWhenReady { isReady ->
                    if (isReady) {
                        findNavController()?.navigateUp()
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding!!) {
            setupToolbar(toolbar)
            (activity as? MainActivity)?.let { activity ->
                AdHelper.showInterstitial(activity, AudioSettingsAdCallback)
            }
            // The stored default of 500 ms is divided by 1000, so the slider shows 0.5.
            audioFadeSlider.value =
                prefs.sharedPreferences.getFloat("audio_fade_duration", 500f) / 1000
            logDebug("audioFadeSlider = ${audioFadeSlider.value}")
            // With the same scaling, the default 3000 ms shows as 3.0.
            crossFadeSlider.value =
                prefs.sharedPreferences.getFloat("cross_fade_duration", 3000f) / 1000
            audioFilterDurationSlider.value = prefs.getSliderValue(2, "filter_song_duration")
            swBluetoothPlaybackSwitch.isChecked =
                prefs.sharedPreferences.getBoolean("bluetooth_playback", false)
            swPauseOnZeroSwitch.isChecked =
                prefs.sharedPreferences.getBoolean("pause_on_zero_volume", false)
            ivBackArrow.setOnClick(analyticsTag = "audio settings frag back arrow btn") {
                findNavController()?.navigateUp()
            }
            equalizerBtn.setOnClick(analyticsTag = "audio settings frag equalizer btn") {
                navigateTo(R.id.equalizerFragment)
            }
            sleepTimerBtn.setOnClick(analyticsTag = "audio settings frag sleep timer btn") {
                findNavController()?.navigate(R.id.sleepTimerDialog)
            }
            // Tapping the row writes the inverse of the switch's current state to prefs; it does
            // not toggle the switch here.
            bluetoothPlaybackBtn.setOnClick(analyticsTag = "audio settings bluetooth playback btn") {
                prefs.setBoolean("bluetooth_playback", !swBluetoothPlaybackSwitch.isChecked)
            }
            // Each checked and slider listener is built with this fragment and an integer index.
            swBluetoothPlaybackSwitch.setOnCheckedChangeListener(
                SettingsCheckedListener(
                    this@AudioSettingsFragment,
                    0
                )
            )
            pauseOnZeroBtn.setOnClick {
                prefs.setBoolean("pause_on_zero_volume", !swPauseOnZeroSwitch.isChecked)
            }
            swPauseOnZeroSwitch.setOnCheckedChangeListener(
                SettingsCheckedListener(
                    this@AudioSettingsFragment,
                    1
                )
            )
            swPauseOnZeroSwitch.setOnCheckedChangeListener(
                SettingsCheckedListener(
                    this@AudioSettingsFragment,
                    2
                )
            )
            audioFadeSlider.addOnChangeListener(SettingsSliderListener(this@AudioSettingsFragment, 0))
            crossFadeSlider.addOnChangeListener(SettingsSliderListener(this@AudioSettingsFragment, 1))
            audioFilterDurationSlider.addOnChangeListener(SettingsSliderListener(this@AudioSettingsFragment, 2))
        }
    }

    companion object {
        const val INITIAL_VALUE = 0
    }
}
