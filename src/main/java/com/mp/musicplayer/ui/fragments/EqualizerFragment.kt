/*
 * Loads saved equalizer, bass boost and virtual-headphone (reverb) settings into the shared
 * EqualizerSettings holder, attaches audio effects to the player's audio session, and binds nine
 * band sliders plus two rotary knobs to them. onCreateView reads preferences into
 * EqualizerSettings, takes the Equalizer and BassBoost from SharedEqualizer, creates its own
 * PresetReverb, applies the stored state and wires the switches and knobs. onViewCreated then
 * tints the controls, places the knobs, builds the band sliders and the preset list. onPause
 * writes EqualizerSettings back to preferences. Throughout, presetPos 0 means the user's custom
 * band levels and presetPos n means platform preset n-1.
 */
package com.mp.musicplayer.ui.fragments

import adapters.PresetAdapter
import android.content.Context
import android.content.res.ColorStateList
import android.media.audiofx.BassBoost
import android.media.audiofx.Equalizer
import android.media.audiofx.PresetReverb
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import com.mp.musicplayer.mediasession.exoplayer.MusicService
import com.mp.musicplayer.ui.MainActivity
import com.mp.musicplayer.ui.custom.AnalogController
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar
import com.mp.musicplayer.util.SharedEqualizer
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.databinding.FragmentEqualizerBinding
import extensions.setColorRes
import prefs.Prefs
import settings.EqualizerSettings

class EqualizerFragment : Fragment() {

    /**
     * Set in onCreateView and read with !! in every later callback, so those callbacks rely on
     * onCreateView having run first.
     */
    private var binding: FragmentEqualizerBinding? = null

    // audio session of the player
    private var audioSessionId = 0

    // Engine
    var equalizer: Equalizer? = null
    /**
     * Taken from SharedEqualizer, or created in onCreateView when SharedEqualizer has none.
     */
    private var bassBoost: BassBoost? = null
    /**
     * Created fresh for each view in onCreateView and released in onDestroyView.
     */
    private var presetReverb: PresetReverb? = null

    // states
    private var bandCount: Short = 0

    private var vibrator: Vibrator? = null

    // equalizer preset holders
    private var seekBars = arrayListOf<VerticalSeekBar>()
    /**
     * Index 0 is the custom entry and index n is platform preset n-1, so an adapter position
     * equals presetPos.
     */
    private val presetNames = ArrayList<String>()

    private var presetAdapter: PresetAdapter? = null

    /**
     * Reverb knob position on its 0..19 scale.
     */
    private var reverbProgress = 0
    private lateinit var callback: OnBackPressedCallback

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_equalizer, container, false)
        binding = FragmentEqualizerBinding.bind(view)
        // Disables itself before re-dispatching back, so the dispatcher passes the press on
        // instead of calling this callback again.
        callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                isEnabled = false
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }
        }
        // Registered against the activity's lifecycle, which outlives this view, so onDestroyView
        // removes it explicitly.
        requireActivity().onBackPressedDispatcher.addCallback(requireActivity(), callback)
        activity?.let {
            // The key for the bass flag is "isBaseEnabled"; onPause writes the same key, so both
            // places must change together.
            EqualizerSettings.isEqualizerEnabled = Prefs.getBoolean(it, "isEqualizerEnabled")
            EqualizerSettings.isBassEnabled = Prefs.getBoolean(it, "isBaseEnabled")
            EqualizerSettings.is3DEnabled = Prefs.getBoolean(it, "is3DEnabled")
            EqualizerSettings.presetPos = Prefs.getInt(it, "presetPos")
            EqualizerSettings.reverbPreset = Prefs.getInt(it, "reverbPreset").toShort()
            // A stored 0 is treated as unset and replaced by 52 on the 0..1000 strength scale.
            if (Prefs.getInt(it, "bassStrength") == 0)
                EqualizerSettings.bassStrength = 52
            else EqualizerSettings.bassStrength = Prefs.getInt(it, "bassStrength").toShort()
            // Custom band levels are read only when the custom preset is selected, always as nine
            // slots "position0".."position8".
            if (EqualizerSettings.presetPos == 0) for (i in 0 until 9) {
                EqualizerSettings.bandLevels[i] =
                    it.getSharedPreferences("Musicplayer", Context.MODE_PRIVATE)
                        .getInt("position$i", 0)
            }
        }
        // Switches and knobs are preset only when the equalizer is on; onViewCreated sets both
        // knob positions again either way.
        if (EqualizerSettings.isEqualizerEnabled) {
            binding!!.equalizerSwitch.isChecked = true
            if (EqualizerSettings.isBassEnabled) binding!!.switchBass.isChecked = true
            if (EqualizerSettings.is3DEnabled) binding!!.switch3d.isChecked = true
            binding!!.controllerBass.progress = EqualizerSettings.bassStrength.toInt()
            binding!!.controller3d.progress = EqualizerSettings.reverbPreset.toInt()
        }
        val service = MusicService.getInstance()
        try {
            audioSessionId = service.exoPlayer.audioSessionId
        } catch (e: Exception) {
            // keep the previous session id
        }
        activity?.let {
            vibrator = it.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
            // A SharedEqualizer is built only when it has no equalizer yet; equalizer and
            // bassBoost are then read from its shared fields.
            if (SharedEqualizer.equalizer == null) SharedEqualizer(it, audioSessionId)
            equalizer = SharedEqualizer.equalizer
            bassBoost = SharedEqualizer.bassBoost
            // The reverb is never shared, so it is reset here and the block below builds a new one
            // for this view.
            presetReverb = null
        }
        // Fallback bass boost at priority 0; its Settings are built from the current properties
        // string with the strength replaced by the stored bassStrength.
        if (bassBoost == null) {
            bassBoost = BassBoost(0, audioSessionId)
            bassBoost!!.run {
                enabled = EqualizerSettings.isEqualizerEnabled
                val properties = bassBoost?.properties
                val strProperties = BassBoost.Settings(properties.toString())
                strProperties.strength = EqualizerSettings.bassStrength
                setProperties(strProperties)
            }
        }
        // The preset is applied before enabling, using the stored reverbPreset (0..6).
        if (presetReverb == null) {
            presetReverb = PresetReverb(0, audioSessionId)
            presetReverb!!.run {
                preset = EqualizerSettings.reverbPreset
                enabled = EqualizerSettings.isEqualizerEnabled
            }
        }

        equalizer?.run {
            enabled = EqualizerSettings.isEqualizerEnabled
            // Custom mode writes each stored level to the device's bands; otherwise presetPos n
            // becomes platform preset n-1, e.g. presetPos 3 calls usePreset(2).
            if (EqualizerSettings.presetPos == 0) for (i in 0 until this.numberOfBands) {
                setBandLevel(i.toShort(), EqualizerSettings.bandLevels[i].toShort())
            } else {
                usePreset((EqualizerSettings.presetPos - 1).toShort())
            }
        }

        binding!!.run {
            btnBack.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
            // Casts the host to MainActivity, so this fragment can only be hosted there.
            activity?.let {
                (it as MainActivity).setupBlurView(blurView)
                it.setupBlurView(blurViewController)
            }
            equalizerSwitch.run {
                isChecked = EqualizerSettings.isEqualizerEnabled
                // The master switch enables or disables all three effects together and records the
                // flag.
                setOnCheckedChangeListener { _, isChecked ->
                    EqualizerSettings.isEqualizerEnabled = isChecked
                    equalizer?.enabled = isChecked
                    bassBoost?.enabled = isChecked
                    presetReverb?.enabled = isChecked
                }
            }

            // The bass and 3D switches only record their flags; effect enabling follows the master
            // switch.
            switchBass.run {
                setOnCheckedChangeListener { _, isChecked ->
                    EqualizerSettings.isBassEnabled = isChecked
                }
            }
            switch3d.run {
                setOnCheckedChangeListener { _, isChecked ->
                    EqualizerSettings.is3DEnabled = isChecked
                }
            }
        }
        // observer for MAX BOOSTING
        var maxBoostReached = false
        binding!!.controllerBass.run {
            label = ""
            setOnProgressChangedListener(
                object : AnalogController.OnProgressChangedListener {
                    override fun onProgressChanged(progress: Int) {
                        // Maps knob 0..19 to strength 0..1000: progress 10 gives 1000/19*10 =
                        // 526.3, stored as 526; progress 19 gives 1000.
                        EqualizerSettings.bassStrength = (1000f / 19 * progress).toInt().toShort()
                        try {
                            // Errors from the effect are logged and ignored; the new strength
                            // stays in EqualizerSettings.
                            bassBoost?.setStrength(EqualizerSettings.bassStrength)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // vibrate once when the knob reaches its end
                        if (progress >= 19) {
                            if (!maxBoostReached) {
                                maxBoostReached = true
                                vibrate()
                            }
                        } else maxBoostReached = false
                    }

                    override fun onStartTrackingTouch() {
                    }

                    override fun onStopTrackingTouch() {
                    }
                }
            )
        }
        // observer for VIRTUAL HEADPHONE
        var maxReverbReached = false
        binding!!.controller3d.run {
            label = ""
            setOnProgressChangedListener(
                object : AnalogController.OnProgressChangedListener {
                    override fun onProgressChanged(progress: Int) {
                        // Integer scaling of knob 0..19 onto reverb presets 0..6: 19 gives 6, 10
                        // gives 60/19 = 3, 3 gives 18/19 = 0.
                        EqualizerSettings.reverbPreset = (progress * 6 / 19).toShort()
                        // Kept so onViewCreated can place the knob again; the same one-shot
                        // vibration rule as the bass knob follows.
                        reverbProgress = progress
                        try {
                            presetReverb?.preset = EqualizerSettings.reverbPreset
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // vibrate once when the knob reaches its end
                        if (progress >= 19) {
                            if (!maxReverbReached) {
                                maxReverbReached = true
                                vibrate()
                            }
                        } else maxReverbReached = false
                    }

                    override fun onStartTrackingTouch() {
                    }

                    override fun onStopTrackingTouch() {
                    }
                }
            )
        }
        return view
    }

    /**
     * Removes the back callback and releases only the reverb this view created; the shared
     * equalizer and bass boost are left running.
     */
    override fun onDestroyView() {
        if (::callback.isInitialized) {
            callback.isEnabled = false
            callback.remove()
        }
        presetReverb?.release()
        presetReverb = null
        super.onDestroyView()
    }

    /**
     * Persists EqualizerSettings; Prefs.putInt takes the value first, then the context, then the
     * key.
     */
    override fun onPause() {
        super.onPause()
        activity?.let {
            Prefs.putBoolean(it, "isEqualizerEnabled", EqualizerSettings.isEqualizerEnabled)
            Prefs.putBoolean(it, "isBaseEnabled", EqualizerSettings.isBassEnabled)
            Prefs.putBoolean(it, "is3DEnabled", EqualizerSettings.is3DEnabled)
            Prefs.putInt(EqualizerSettings.presetPos, it, "presetPos")
            Prefs.putInt(EqualizerSettings.reverbPreset.toInt(), it, "reverbPreset")
            Prefs.putInt(EqualizerSettings.bassStrength.toInt(), it, "bassStrength")
            // Band levels are saved only in custom mode, one apply per slot, in the same nine
            // "position" keys that onCreateView reads.
            if (EqualizerSettings.presetPos == 0) for (i in 0 until 9)
                it.getSharedPreferences("Musicplayer", Context.MODE_PRIVATE).edit()
                    .putInt("position$i", EqualizerSettings.bandLevels[i]).apply()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sliders are tinted by the master switch state and each knob by its own switch state;
        // seekBar1 is tinted directly, the rest through setColorRes, with the same colours.
        if (binding!!.equalizerSwitch.isChecked) {
            binding!!.seekBar1.progressTintList =
                ColorStateList.valueOf(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.colorSecondary,
                        null
                    )
                )
            setColorRes(R.color.colorSecondary, null, binding!!.seekBar2)
            setColorRes(R.color.colorSecondary, null, binding!!.seekBar3)
            setColorRes(R.color.colorSecondary, null, binding!!.seekBar4)
            setColorRes(R.color.colorSecondary, null, binding!!.seekBar5)
            setColorRes(R.color.colorSecondary, null, binding!!.seekBar6)
            setColorRes(R.color.colorSecondary, null, binding!!.seekBar7)
            setColorRes(R.color.colorSecondary, null, binding!!.seekBar8)
            setColorRes(R.color.colorSecondary, null, binding!!.seekBar9)
        } else {
            binding!!.seekBar1.progressTintList =
                ColorStateList.valueOf(
                    ResourcesCompat.getColor(
                        resources,
                        R.color.lightBackground,
                        null
                    )
                )
            setColorRes(R.color.lightBackground, null, binding!!.seekBar2)
            setColorRes(R.color.lightBackground, null, binding!!.seekBar3)
            setColorRes(R.color.lightBackground, null, binding!!.seekBar4)
            setColorRes(R.color.lightBackground, null, binding!!.seekBar5)
            setColorRes(R.color.lightBackground, null, binding!!.seekBar6)
            setColorRes(R.color.lightBackground, null, binding!!.seekBar7)
            setColorRes(R.color.lightBackground, null, binding!!.seekBar8)
            setColorRes(R.color.lightBackground, null, binding!!.seekBar9)
        }
        if (binding!!.switchBass.isChecked) {
            binding!!.controllerBass.setProgressColor(
                ResourcesCompat.getColor(
                    resources,
                    R.color.colorSecondary,
                    null
                )
            )
        } else binding!!.controllerBass.setProgressColor(
            ResourcesCompat.getColor(
                resources,
                R.color.lightBackground,
                null
            )
        )
        if (binding!!.switch3d.isChecked) {
            binding!!.controller3d.setProgressColor(
                ResourcesCompat.getColor(
                    resources,
                    R.color.colorSecondary,
                    null
                )
            )
        } else binding!!.controller3d.setProgressColor(
            ResourcesCompat.getColor(
                resources,
                R.color.lightBackground,
                null
            )
        )
        activity?.let { (it as MainActivity).logEvent("equilizerfragment_onviewcreate") }
        // On first setup the knob positions come from the live effects, later from
        // EqualizerSettings; a computed 0 is shown as 1.
        if (!EqualizerSettings.bandsInitialized) {
            var strength = 0
            bassBoost?.let {
                try {
                    // roundedStrength 0..1000 back to 0..19 with integer division: 526 gives
                    // 9994/1000 = 9.
                    strength = it.roundedStrength * 19 / 1000
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            presetReverb?.let {
                try {
                    // Preset 0..6 back to 0..19: preset 3 gives 57/6 = 9.
                    reverbProgress = it.preset * 19 / 6
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
            binding!!.controllerBass.progress = if (strength == 0) 1 else strength
            binding!!.controller3d.progress =
                if (reverbProgress == 0) 1 else reverbProgress
        } else {
            // The default strength 52 gives 988/1000 = 0, so the bass knob is shown at 1.
            val strength: Int = EqualizerSettings.bassStrength * 19 / 1000
            reverbProgress = EqualizerSettings.reverbPreset * 19 / 6
            binding!!.controllerBass.progress = if (strength == 0) 1 else strength
            binding!!.controller3d.progress =
                if (reverbProgress == 0) 1 else reverbProgress
        }
        // Equalizer Work
        equalizer?.let { equalizer ->
            bandCount = equalizer.numberOfBands
            seekBars.clear()
            // Levels are in millibels; each slider runs 0..(max-min) and level = progress + min,
            // e.g. range -1500..1500 gives max 3000 and level 0 at progress 1500.
            val eqMinLevel = equalizer.bandLevelRange[0]
            val eqMaxLevel = equalizer.bandLevelRange[1]
            // Bands 0..8 bind the layout's nine sliders and labels and make their wrappers
            // visible; any further band gets a detached slider and label created here, which are
            // never shown.
            for (i in 0 until bandCount) {
                var seekBar = VerticalSeekBar(context)
                var textView = TextView(context)
                when (i) {
                    0 -> {
                        seekBar = binding!!.seekBar1
                        textView = binding!!.tv63
                        binding!!.verticalSeekBarWrapper1.visibility = View.VISIBLE
                        binding!!.tv63.visibility = View.VISIBLE
                    }

                    1 -> {
                        seekBar = binding!!.seekBar2
                        textView = binding!!.tv125
                        binding!!.verticalSeekBarWrapper2.visibility = View.VISIBLE
                        binding!!.tv125.visibility = View.VISIBLE
                    }

                    2 -> {
                        seekBar = binding!!.seekBar3
                        textView = binding!!.tv250
                        binding!!.verticalSeekBarWrapper3.visibility = View.VISIBLE
                        binding!!.tv250.visibility = View.VISIBLE
                    }

                    3 -> {
                        seekBar = binding!!.seekBar4
                        textView = binding!!.tv500
                        binding!!.verticalSeekBarWrapper4.visibility = View.VISIBLE
                        binding!!.tv500.visibility = View.VISIBLE
                    }

                    4 -> {
                        seekBar = binding!!.seekBar5
                        textView = binding!!.tv1k
                        binding!!.verticalSeekBarWrapper5.visibility = View.VISIBLE
                        binding!!.tv1k.visibility = View.VISIBLE
                    }

                    5 -> {
                        seekBar = binding!!.seekBar6
                        textView = binding!!.tv2k
                        binding!!.verticalSeekBarWrapper6.visibility = View.VISIBLE
                        binding!!.tv2k.visibility = View.VISIBLE
                    }

                    6 -> {
                        seekBar = binding!!.seekBar7
                        textView = binding!!.tv4k
                        binding!!.verticalSeekBarWrapper7.visibility = View.VISIBLE
                        binding!!.tv4k.visibility = View.VISIBLE
                    }

                    7 -> {
                        seekBar = binding!!.seekBar8
                        textView = binding!!.tv8k
                        binding!!.verticalSeekBarWrapper8.visibility = View.VISIBLE
                        binding!!.tv8k.visibility = View.VISIBLE
                    }

                    8 -> {
                        seekBar = binding!!.seekBar9
                        textView = binding!!.tv16k
                        binding!!.verticalSeekBarWrapper9.visibility = View.VISIBLE
                        binding!!.tv16k.visibility = View.VISIBLE
                    }
                }
                seekBars.add(seekBar)
                // The slider id is set to the band index.
                seekBar.id = i
                seekBar.run {
                    max = eqMaxLevel - eqMinLevel
                    // getCenterFreq returns milliHertz, so dividing by 1000 gives Hz, e.g. 60000
                    // becomes "60Hz".
                    textView.text = "${(equalizer.getCenterFreq(i.toShort()) / 1000)}Hz"
                    // After first setup, sliders show the stored levels; on first setup they show
                    // the live levels and seed bandLevels from them.
                    if (EqualizerSettings.bandsInitialized) progress =
                        EqualizerSettings.bandLevels[i] - eqMinLevel
                    else {
                        progress = equalizer.getBandLevel(i.toShort()) - eqMinLevel
                        EqualizerSettings.bandLevels[i] = equalizer.getBandLevel(i.toShort()).toInt()
                    }
                }
                val band = i.toShort()
                seekBar.setOnSeekBarChangeListener(
                    object : SeekBar.OnSeekBarChangeListener {
                        override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
                            // Progress set from code, such as in applyPreset, is ignored, so it
                            // neither overwrites custom levels nor switches to the custom preset.
                            if (!fromUser) return
                            val level = (progress + eqMinLevel).toShort()
                            equalizer.setBandLevel(band, level)
                            EqualizerSettings.bandLevels[band.toInt()] = level.toInt()
                            // a manual change switches to the custom preset
                            EqualizerSettings.presetPos = INITIAL_POSITION
                            presetAdapter?.selectPosition(INITIAL_POSITION)
                        }

                        override fun onStartTrackingTouch(bar: SeekBar?) {
                        }

                        override fun onStopTrackingTouch(bar: SeekBar?) {
                        }
                    }
                )
            }
            // Later views in this process take slider and knob positions from EqualizerSettings
            // instead of the live effects.
            EqualizerSettings.bandsInitialized = true
            presetAdapter = null
            presetNames.clear()
            // The custom entry goes first so list positions line up with presetPos.
            presetNames.add(getString(R.string.custom))
            var i: Short = 0
            // presetNames is cleared above, so each time the view is recreated the names are
            // added once.
            while (i < equalizer.numberOfPresets) {
                presetNames.add(equalizer.getPresetName(i))
                i++
            }
            presetAdapter = PresetAdapter(presetNames)
            binding!!.modesRv.adapter = presetAdapter
            binding!!.modesRv.setHasFixedSize(true)
            // A tap on a list entry goes through applyPreset, which updates the effect and then
            // the sliders.
            presetAdapter?.onPresetSelected = { position: Int ->
                applyPreset(equalizer, position)
            }
            // Restores the saved selection only when it is within the list; applying it sets the
            // sliders to match.
            if (EqualizerSettings.presetPos > -1 && EqualizerSettings.presetPos
                < presetNames.size
            ) {
                presetAdapter?.selectPosition(EqualizerSettings.presetPos)
                applyPreset(equalizer, EqualizerSettings.presetPos)
            }
        }
    }

    /**
     * Position n>0 applies platform preset n-1, records presetPos and reads the resulting levels
     * back into the sliders; position 0 only moves the sliders to the stored custom levels, which
     * the listener ignores because they are not from the user. Any exception shows a toast.
     */
    fun applyPreset(equalizer: Equalizer, position: Int) {
        try {
            val eqMinLevel = equalizer.bandLevelRange[0]
            if (position != INITIAL_POSITION) {
                this.equalizer?.usePreset((position - 1).toShort())
                EqualizerSettings.presetPos = position
                for (i in 0 until bandCount) {
                    // e.g. with min -1500, a preset band level of 300 puts the slider at 1800.
                    seekBars[i].progress = equalizer.getBandLevel(i.toShort()) - eqMinLevel
                }
            } else {
                for (i in 0 until bandCount) {
                    seekBars[i].progress = EqualizerSettings.bandLevels[i] - eqMinLevel
                }
            }
        } catch (e: Exception) {
            Toast.makeText(
                requireContext(),
                "Error while updating Equalizer",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * One 100 ms pulse; -1 is VibrationEffect.DEFAULT_AMPLITUDE, and before API 26 the
     * duration-only overload is used.
     */
    fun vibrate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) vibrator?.vibrate(
            VibrationEffect.createOneShot(
                100, -1
            )
        )
        else vibrator?.vibrate(100)
    }

    companion object {
        /**
         * Index of the custom entry in presetNames and the presetPos value for custom band levels.
         */
        const val INITIAL_POSITION = 0
    }
}
