package equalizer

/**
 * The current app's equalizer state while it runs (equalizer_* settings): EqualizerFragment loads
 * it from the preferences and saves it there, as the player does.
 */
object EqualizerSettings {
    /**
     * Bass counts only when this is also true.
     */
    var enabled = false
    var bassEnabled = false
    var surroundEnabled = false

    /** 0 is the custom entry, n the device's preset n - 1. */
    var presetPos = 0
    var reverbPreset: Short = 0
    /**
     * 52 is what bass knob position 1 gives (1000f / 19 * 1).
     */
    var bassStrength: Short = 52

    /** The custom level of each of up to nine bands, in millibels. */
    val bandLevels = IntArray(9)

    /** False until the first opening has read the device's band levels. */
    var bandsLoaded = false
}
