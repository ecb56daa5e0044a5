package models

import android.media.audiofx.Equalizer

/** The equalizer screen's settings as it last saved them (EqualizerManager.state). */
data class EqualizerState(
    val isEnabled: Boolean,
    val isBassBoosted: Boolean,
    val is3DSound: Boolean,
    val presetPos: Int,
    val presetModes: List<Equalizer.Settings>,
    val bassProgress: Int,
    val controller3d: Int,
)
