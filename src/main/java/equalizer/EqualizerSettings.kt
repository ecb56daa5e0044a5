package equalizer

/** The equalizer's state as the player saves it (equalizer_* settings). */
object EqualizerSettings {
    var enabled = false
    var bassEnabled = false
    var virtualizerEnabled = false
    var presetPosition = 0
    var reverbPreset = 0
    var bassStrength = 0
    val bandLevels = IntArray(9)
}
