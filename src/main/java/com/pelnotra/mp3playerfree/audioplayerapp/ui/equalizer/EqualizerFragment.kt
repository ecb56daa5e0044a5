/*
 * Drives an audio-effects screen: a band equalizer, a bass boost and a preset reverb, all tied to
 * the player's audio session. On view creation it loads saved switches, preset and band levels
 * from shared preferences into the shared EqualizerSettings object. It then takes the effects from
 * EqualizerManager or creates them, and binds one vertical seek bar and frequency label per band.
 * A preset picked in the list comes back through onPresetChanged, which saves the settings and
 * moves the seek bars through applyPreset. Settings are written back on pause and on each preset
 * change, and saveSettings also publishes an EqualizerState. The view binding exists only between
 * onCreateView and onDestroyView, so every method that unwraps it must run inside that window.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.ui.equalizer

import android.annotation.SuppressLint
import android.content.Context
import android.media.audiofx.BassBoost
import android.media.audiofx.Equalizer
import android.media.audiofx.PresetReverb
import android.os.Bundle
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.bumptech.glide.DebugLogger
import com.pelnotra.mp3playerfree.audioplayerapp.R
import adapters.PresetAdapter
import com.pelnotra.mp3playerfree.audioplayerapp.custom.VerticalSeekBar
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity
import com.pelnotra.mp3playerfree.audioplayerapp.ui.base.BaseFragment
import databinding.EqualizerBinding
import im.hide
import im.show
import jk.findNavController
import kotlin.jvm.internal.Ref
import equalizer.BaseEqualizerFragment
import listeners.EqualizerCheckedListener
import equalizer.EqualizerManager
import equalizer.EqualizerProgressListener
import equalizer.EqualizerSeekBarListener
import equalizer.EqualizerSettings
import pc.AnalyticsLogger
import pc.PlayerManager
import ic.DebouncedClickListener
import callbacks.PresetSelectionListener
import models.EqualizerState

/**
 * Also acts as the PresetSelectionListener for its own PresetAdapter, so list taps come back into
 * onPresetChanged.
 */
class EqualizerFragment : BaseEqualizerFragment(), PresetSelectionListener {

    /**
     * Set in onCreateView and cleared in onDestroyView. saveSettings and onViewCreated unwrap it
     * with !!, so they must not run outside that window.
     */
    private var binding: EqualizerBinding? = null
    /**
     * Taken from EqualizerManager in onViewCreated. It stays null if the equalizer is unavailable
     * or setup throws, and then the band and preset UI is never built.
     */
    var equalizer: Equalizer? = null
    var bassBoost: BassBoost? = null
    /**
     * Rebuilt for each view in onViewCreated and released in onDestroyView.
     */
    var reverb: PresetReverb? = null
    var presetAdapter: PresetAdapter? = null
    var vibrator: Vibrator? = null

    /**
     * Reverb preset scaled to the 3D controller's steps. It is kept as a field, unlike the bass
     * value, which is a local in onViewCreated.
     */
    var reverbProgress = 0
    /**
     * Filled from numberOfBands when the seek bars are built. Until then it is 0, so applyPreset's
     * loops do nothing.
     */
    private var bandCount: Short = 0
    /**
     * Adapter position of the chosen preset. Position 0 is the custom entry, and position n means
     * the equalizer's preset n-1.
     */
    var presetPos = 0

    /**
     * Index i holds the seek bar for band i. applyPreset relies on this order.
     */
    private val seekBars = ArrayList<VerticalSeekBar>()
    /**
     * Entry 0 is the localized custom label. The equalizer's own preset names follow in preset
     * order, which gives the off-by-one mapping used with usePreset.
     */
    private val presetNames = ArrayList<String>()
    private val presetModes = ArrayList<Equalizer.Settings>()

    companion object {
        // Adapter position that means "use the saved per-band levels" rather than a built-in
        // preset.
        const val PRESET_CUSTOM = 0
    }

    /**
     * Moves each band's seek bar to match the chosen preset. Progress is always level minus the
     * range minimum. For example, with a range of -1500..1500, a level of 300 gives progress 1800.
     * Any exception ends in a short error toast.
     */
    private fun applyPreset(equalizer: Equalizer, presetIndex: Int) {
        try {
            val minLevel = equalizer.bandLevelRange[0].toInt()
            val bandCount = bandCount.toInt()

            // The custom case only restores the stored levels to the bars. It sends no band levels
            // to the equalizer here.
            if (presetIndex == PRESET_CUSTOM) {
                EqualizerSettings.presetPos = presetIndex
                for (i in 0 until bandCount) {
                    seekBars[i].progress = EqualizerSettings.bandLevels[i] - minLevel
                }
            } else {
                // Shifts by one because position 0 is the custom entry. Position 3, for example,
                // selects system preset 2. The levels are read back after the change so the bars
                // show what the preset set.
                this.equalizer?.usePreset((presetIndex - 1).toShort())
                EqualizerSettings.presetPos = presetIndex
                for (i in 0 until bandCount) {
                    val level = equalizer.getBandLevel(i.toShort())
                    seekBars[i].progress = level - minLevel
                }
            }
        } catch (e: Exception) {
            Toast.makeText(requireContext(), "Error while updating Equalizer", Toast.LENGTH_SHORT)
                .show()
        }
    }


    /**
     * Persists the state shown on screen: the switches, the preset position and both controllers'
     * progress. It then publishes the same values as an EqualizerState. The putInt calls take the
     * value first and the key second.
     */
    private fun saveSettings() {
        val binding = binding!!

        sharedPrefUtils.putBoolean("equalizer_enabled", binding.switchEqualizer.isChecked)
        sharedPrefUtils.putBoolean("equalizer_bass_enabled", binding.switchBassBoost.isChecked)
        sharedPrefUtils.putBoolean(
            "equalizer_3d_enabled",
            binding.switchSurroundSound.isChecked
        )
        sharedPrefUtils.putInt(presetPos, "equalizer_preset_pos")
        sharedPrefUtils.putInt(binding.controller3d.progress, "equalizer_reverb_preset")
        sharedPrefUtils.putInt(binding.controllerBass.progress, "equalizer_bass_strength")

        // Band levels are stored only for the custom preset. Built-in presets are re-applied with
        // usePreset when the screen loads, so their levels need not be kept.
        if (EqualizerSettings.presetPos == 0) {
            EqualizerSettings.bandLevels.forEachIndexed { i, level ->
                sharedPrefUtils.putInt(level, "equalizer_band_pos$i")
            }
        }

        DebugLogger.debugLog(this, "controller3d = ${binding.controller3d.progress}")

        // Other components can observe EqualizerManager.state. presetModes is passed as it stands.
        EqualizerManager.state.setValue(
            EqualizerState(
                isEnabled = binding.switchEqualizer.isChecked,
                isBassBoosted = binding.switchBassBoost.isChecked,
                is3DSound = binding.switchSurroundSound.isChecked,
                presetPos = presetPos,
                presetModes = presetModes,
                bassProgress = binding.controllerBass.progress,
                controller3d = binding.controller3d.progress
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = EqualizerBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    /**
     * Only the reverb is released here. The equalizer and bass boost come from EqualizerManager
     * and are left to it.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        reverb?.release()
        reverb = null
        binding = null
    }

    /**
     * Writes the values held in EqualizerSettings, which the listeners update, under the same keys
     * saveSettings uses. A later onViewCreated therefore sees the latest state even without a
     * preset change.
     */
    override fun onPause() {
        super.onPause()
        saveState()

        sharedPrefUtils.putBoolean("equalizer_enabled", EqualizerSettings.enabled)
        sharedPrefUtils.putBoolean("equalizer_bass_enabled", EqualizerSettings.bassEnabled)
        sharedPrefUtils.putBoolean("equalizer_3d_enabled", EqualizerSettings.surroundEnabled)
        sharedPrefUtils.putInt(EqualizerSettings.presetPos, "equalizer_preset_pos")
        sharedPrefUtils.putInt(EqualizerSettings.reverbPreset.toInt(), "equalizer_reverb_preset")
        sharedPrefUtils.putInt(EqualizerSettings.bassStrength.toInt(), "equalizer_bass_strength")

        if (EqualizerSettings.presetPos == 0) {
            EqualizerSettings.bandLevels.forEachIndexed { i, level ->
                sharedPrefUtils.putInt(level, "equalizer_band_pos$i")
            }
        }
    }

    /**
     * Back presses go through the interstitial-ad call. Navigation up happens only when its
     * callback reports true.
     */
    override fun onResume() {
        super.onResume()
        DebugLogger.debugLog(this, "onResume EqualizerFragment = called")

        setOnBackPressed {
            DebugLogger.debugLog(this, "onBackPressed ${this::class.java.simpleName} = called")
            AnalyticsLogger.getInstance().showInterstitialAd {
                if (it) {
                    findNavController()?.navigateUp()
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = binding!!
        BaseFragment.setupToolbar(binding.toolbar)
        DebugLogger.debugLog(this, "onViewCreated")
        // Without an equalizer the whole data group and switch are hidden and only the
        // no-equalizer group shows. The listeners below are still attached.
        if (BaseFragment.isEqualizerAvailable()) {
            binding.dataGroup.show()
            binding.noEqualizerGroup.hide()
            binding.switchEqualizer.show()

            activity?.let { act ->
                if (act is MainActivity) {
                    EqualizerSettings.enabled =
                        sharedPrefUtils.prefs.getBoolean("equalizer_enabled", false)
                    EqualizerSettings.bassEnabled =
                        sharedPrefUtils.prefs.getBoolean("equalizer_bass_enabled", false)
                    EqualizerSettings.surroundEnabled =
                        sharedPrefUtils.prefs.getBoolean("equalizer_3d_enabled", false)

                    // getInt takes the default first. A missing preset position therefore reads as
                    // 0, the custom preset.
                    EqualizerSettings.presetPos =
                        sharedPrefUtils.getInt(0, "equalizer_preset_pos")
                    EqualizerSettings.reverbPreset =
                        sharedPrefUtils.getInt(0, "equalizer_reverb_preset").toShort()
                    // A stored 0 cannot be told apart from a missing value, so both start the bass
                    // strength at 52.
                    if (sharedPrefUtils.getInt(0, "equalizer_bass_strength") == 0) {
                        EqualizerSettings.bassStrength = 52
                    } else {
                        EqualizerSettings.bassStrength =
                            sharedPrefUtils.getInt(0, "equalizer_bass_strength")
                                .toShort()
                    }

                    if (EqualizerSettings.presetPos == 0) {
                        // Reads exactly nine band slots, matching the nine seek bars bound in the
                        // layout below.
                        for (i in 0..8) {
                            EqualizerSettings.bandLevels[i] =
                                sharedPrefUtils.getInt(0, "equalizer_band_pos$i")
                        }
                    }
                }

                // The bass, 3D and controller values are copied to the widgets only when the
                // equalizer is enabled. Otherwise the layout defaults stay until the scaling step
                // below.
                if (EqualizerSettings.enabled) {
                    binding.switchEqualizer.isChecked = true

                    binding.switchBassBoost.isChecked = EqualizerSettings.bassEnabled
                    binding.switchSurroundSound.isChecked = EqualizerSettings.surroundEnabled
                    binding.controllerBass.progress = EqualizerSettings.bassStrength.toInt()
                    binding.controller3d.progress =
                        EqualizerSettings.reverbPreset.toInt()
                }

                this.presetPos = EqualizerSettings.presetPos
            }

            activity?.let { act ->
                if (act is MainActivity) {
                    try {

                        vibrator = act.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator

                        // EqualizerManager is constructed only when no shared equalizer exists
                        // yet. Its result is not kept, and the effects are read from its companion
                        // right after.
                        if (EqualizerManager.equalizer == null) {
                            EqualizerManager(act, PlayerManager.audioSessionId())
                        }

                        equalizer = EqualizerManager.equalizer
                        bassBoost = EqualizerManager.bassBoost
                        // Cleared so the check below always creates a new PresetReverb for this
                        // view. onDestroyView releases it.
                        reverb = null

                        if (bassBoost == null) {
                            // Priority 0 on the player's audio session. The bass boost is enabled
                            // only if the equalizer switch is on, and it starts at the saved
                            // strength.
                            bassBoost = BassBoost(
                                0,
                                PlayerManager.audioSessionId()
                            ).apply { enabled = EqualizerSettings.enabled }

                            val properties = bassBoost?.getProperties().toString()
                            // Round-trips the current properties string through
                            // BassBoost.Settings, so only the strength field changes before the
                            // properties are written back.
                            val bassBoostSettings = BassBoost.Settings(properties)
                            bassBoostSettings.strength = EqualizerSettings.bassStrength
                            bassBoost?.properties = bassBoostSettings

                        }
                        if (reverb == null) {
                            reverb = PresetReverb(
                                0,
                                PlayerManager.audioSessionId()
                            ).apply {
                                // The reverb starts with the saved preset, on while both the
                                // equalizer and the 3D switches are.
                                preset = EqualizerSettings.reverbPreset
                            }.also { it?.enabled = EqualizerSettings.enabled && EqualizerSettings.surroundEnabled }
                        }

                        // Applies the saved state to the live equalizer: stored band levels for
                        // the custom preset, otherwise the built-in preset at position minus one.
                        equalizer?.setEnabled(EqualizerSettings.enabled)

                        val cPreset = EqualizerSettings.presetPos
                        if (cPreset == 0) {
                            for (i in 0 until equalizer!!.numberOfBands) {
                                equalizer?.setBandLevel(i.toShort(), EqualizerSettings.bandLevels[i].toShort())
                            }
                        } else {
                            equalizer?.usePreset((cPreset - 1).toShort())
                        }

                    } catch (e: Exception) {
                    }
                }
            }

            binding.controllerBass.progressColor =
                ContextCompat.getColor(requireActivity(), R.color.white)

            binding.controller3d.progressColor =
                ContextCompat.getColor(requireActivity(), R.color.white)

            // Integer division truncates. A strength of 520 gives 520*19/1000 = 9, and the default
            // 52 gives 0.
            var curBassProgress = 0
            var curBassStrength: Short = 0

            // Scale bass strength (0..1000) and reverb preset (0..6) to the controllers' 19 steps
            if (!EqualizerSettings.bandsLoaded) {
                bassBoost?.let {
                    try {

                        curBassStrength = bassBoost!!.roundedStrength
                        curBassProgress = curBassStrength * 19 / 1000
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                reverb?.let {
                    try {
                        // Preset 3 maps to 3*19/6 = 9, and preset 6 maps to 19.
                        reverbProgress = reverb!!.preset * 19 / 6
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // A computed 0 is shown as 1, so the lowest visible step of either controller is
                // 1.
                if (curBassProgress == 0) {
                    binding.controllerBass.progress = 1
                } else {
                    binding.controllerBass.progress = curBassProgress
                }

                if (reverbProgress == 0) {
                    binding.controller3d.progress = 1
                } else {
                    binding.controller3d.progress = reverbProgress
                }
            } else {
                curBassProgress = EqualizerSettings.bassStrength * 19 / 1000
                reverbProgress = EqualizerSettings.reverbPreset * 19 / 6

                if (curBassProgress == 0) {
                    binding.controllerBass.progress = 1
                } else {
                    binding.controllerBass.progress = curBassProgress
                }

                if (reverbProgress == 0) {
                    binding.controller3d.progress = 1
                } else {
                    binding.controller3d.progress = reverbProgress
                }
            }

            equalizer?.let {
                // Cleared first so that a recreated view does not append to the previous view's
                // list, which would break the index-to-band mapping.
                seekBars.clear()
                bandCount = it.numberOfBands

                // bandLevelRange holds the minimum at index 0 and the maximum at index 1, in
                // millibels.
                val minEQLevel = it.bandLevelRange[0]
                val maxEQLevel = it.bandLevelRange[1]

                for (i in 0 until bandCount) {
                    // These new views are replaced by the bound widgets for bands 0 to 8. A band
                    // beyond 8 keeps the unattached views created here.
                    var seekBar = VerticalSeekBar(context)
                    var frequency = TextView(context)

                    when (i) {
                        0 -> {
                            binding.verticalSeekBarWrapper1.isVisible = true
                            binding.tv63.isVisible = true
                            seekBar = binding.seekBar1
                            frequency = binding.tv63
                        }

                        1 -> {
                            binding.verticalSeekBarWrapper2.isVisible = true
                            binding.tv125.isVisible = true
                            seekBar = binding.seekBar2
                            frequency = binding.tv125
                        }

                        2 -> {
                            binding.verticalSeekBarWrapper3.isVisible = true
                            binding.tv250.isVisible = true
                            seekBar = binding.seekBar3
                            frequency = binding.tv250
                        }

                        3 -> {
                            binding.verticalSeekBarWrapper4.isVisible = true
                            binding.tv500.isVisible = true
                            seekBar = binding.seekBar4
                            frequency = binding.tv500
                        }

                        4 -> {
                            binding.verticalSeekBarWrapper5.isVisible = true
                            binding.tv1k.isVisible = true
                            seekBar = binding.seekBar5
                            frequency = binding.tv1k
                        }

                        5 -> {
                            binding.verticalSeekBarWrapper6.isVisible = true
                            binding.tv2k.isVisible = true
                            seekBar = binding.seekBar6
                            frequency = binding.tv2k
                        }

                        6 -> {
                            binding.verticalSeekBarWrapper7.isVisible = true
                            binding.tv4k.isVisible = true
                            seekBar = binding.seekBar7
                            frequency = binding.tv4k
                        }

                        7 -> {
                            binding.verticalSeekBarWrapper8.isVisible = true
                            binding.tv8k.isVisible = true
                            seekBar = binding.seekBar8
                            frequency = binding.tv8k
                        }

                        8 -> {
                            binding.verticalSeekBarWrapper9.isVisible = true
                            binding.tv16k.isVisible = true
                            seekBar = binding.seekBar9
                            frequency = binding.tv16k
                        }
                    }

                    seekBars.add(seekBar)

                    seekBar.id = i
                    // Seek bars start at 0, so the range is shifted to 0..(max-min). A range of
                    // -1500..1500 gives a max of 3000.
                    seekBar.max = maxEQLevel - minEQLevel

                    try {
                        val bandLevelFrequency = it.getCenterFreq(i.toShort())
                        // getCenterFreq returns milliHertz, so dividing by 1000 gives Hz. For
                        // example, 60000 shows as "60Hz". A failure leaves the label unchanged.
                        val value = bandLevelFrequency / 1000
                        val freq = "${value}Hz"
                        frequency.text = freq
                    } catch (e: Exception) {
                    }

                    // After the first load, the stored levels win over what the equalizer reports.
                    // On the first load, the live levels are copied into EqualizerSettings.
                    if (EqualizerSettings.bandsLoaded) {
                        val progress =
                            EqualizerSettings.bandLevels[i]
                        seekBar.progress = progress - minEQLevel
                    } else {
                        seekBar.progress =
                            it.getBandLevel(i.toShort()) - minEQLevel
                        EqualizerSettings.bandLevels[i] =
                            it.getBandLevel(i.toShort()).toInt()
                    }

                    // Each bar gets its own listener. It carries the equalizer, the band index,
                    // the range minimum, this fragment and the value 1.
                    val listener = EqualizerSeekBarListener(
                        it,
                        i.toShort(),
                        minEQLevel.toShort(),
                        this@EqualizerFragment,
                        1
                    )
                    seekBar.setOnSeekBarChangeListener(listener)
                }
                // Set after the loop, so the next onViewCreated takes the stored-level branches
                // above.
                EqualizerSettings.bandsLoaded = true

                activity?.let { act ->
                    if (act is MainActivity) {
                        presetAdapter = null
                        // Rebuilt on each view creation, so the list always starts with the custom
                        // entry followed by every equalizer preset.
                        presetNames.clear()
                        presetNames.add(getString(R.string.custom))

                        val numOfPreset = it.numberOfPresets
                        for (i in 0 until numOfPreset) {
                            val presetName = it.getPresetName(i.toShort())
                            presetNames.add(presetName)
                        }

                        activity?.let { act ->
                            if (act is MainActivity) {
                                // Initialize the preset adapter
                                presetAdapter = PresetAdapter(act, this@EqualizerFragment)
                                binding.rvEqualizerModes.adapter = presetAdapter
                                binding.rvEqualizerModes.setHasFixedSize(true)

                                // Set up the preset adapter with data
                                presetAdapter?.let { presetAdapter ->
                                    presetAdapter.items.clear()
                                    presetAdapter.items.addAll(presetNames)
                                    presetAdapter.notifyDataSetChanged()
                                }
                            }
                        }

                        val curPreset = EqualizerSettings.presetPos

                        // Guards against a saved position outside 0 until presetNames.size. Such a
                        // position leaves no row selected and applies no preset.
                        if (curPreset > -1 && curPreset < presetNames.size) {
                            DebugLogger.debugLog(this, EqualizerSettings.presetPos)
                            presetAdapter?.setSelected(EqualizerSettings.presetPos)
                            // Positions the seek bars for the restored preset after they have been
                            // built, since applyPreset indexes seekBars.
                            applyPreset(it, EqualizerSettings.presetPos)
                        }
                    }
                }
            }
        } else {
            binding.dataGroup.hide()
            binding.noEqualizerGroup.show()
            binding.switchEqualizer.hide()
        }

        // Clicks within 600 ms of each other are debounced before navigating up.
        binding.ivBackArrow.setOnClickListener(
            DebouncedClickListener(600L, "equalizer frag back arrow btn") {
                DebugLogger.debugLog(binding, "back arrow clicked")
                findNavController()?.navigateUp()
            }
        )

        val enabled = EqualizerSettings.enabled
        // Set before the listener is attached, so restoring the state does not trigger
        // EqualizerCheckedListener.
        binding.switchEqualizer.isChecked = enabled

        // The three switches share one listener type. The equalizer switch passes its code 0
        // first, while the bass (1) and 3D (2) switches pass it last.
        binding.switchEqualizer.setOnCheckedChangeListener(
            EqualizerCheckedListener(
                0,
                binding,
                this@EqualizerFragment
            )
        )
        binding.switchBassBoost.setOnCheckedChangeListener(
            EqualizerCheckedListener(
                this@EqualizerFragment,
                binding,
                1
            )
        )
        binding.switchSurroundSound.setOnCheckedChangeListener(
            EqualizerCheckedListener(
                this@EqualizerFragment,
                binding,
                2
            )
        )
        binding.controllerBass.label = ""
        binding.controller3d.label = ""

        // Each controller gets its own IntRef, so the bass and 3D listeners never share a stored
        // value. The last argument is 0 for bass and 1 for 3D.
        val oldBass = Ref.IntRef()
        binding.controllerBass.setOnProgressChangedListener(
            EqualizerProgressListener(
                this@EqualizerFragment,
                oldBass,
                0
            )
        )
        val old = Ref.IntRef()
        binding.controller3d.setOnProgressChangedListener(
            EqualizerProgressListener(
                this@EqualizerFragment,
                old,
                1
            )
        )
    }

    /**
     * Called from the preset list. saveSettings runs before applyPreset, so its band-level check
     * still sees the previous EqualizerSettings.presetPos. If no equalizer exists, only the
     * position is saved.
     */
    override fun onPresetChanged(presetPos: Int) {
        this.presetPos = presetPos
        saveSettings()
        equalizer?.let { applyPreset(it, presetPos) }
    }
}
