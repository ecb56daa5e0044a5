package settings

/** The equalizer's state while the app runs; EqualizerFragment loads it from and saves it to the preferences. */
object EqualizerSettings {
    var isEqualizerEnabled = false
    var isBassEnabled = false
    var is3DEnabled = false

    /** 0 is the custom entry, n the device's preset n - 1. */
    var presetPos = 0
    /**
     * Shorts, as the platform's audio-effect classes take them.
     */
    var reverbPreset: Short = 0
    var bassStrength: Short = 52

    /** The custom level of each of up to nine bands, in millibels. */
    val bandLevels = IntArray(9)

    /** False until the first opening has read the device's band levels. */
    var bandsInitialized = false
}
