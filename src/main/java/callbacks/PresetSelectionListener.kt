package callbacks

/** A screen that applies the equalizer preset picked in its preset list (0 is the custom entry). */
interface PresetSelectionListener {
    /**
     * presetPos is the list row; row 0 is the custom entry.
     */
    fun onPresetChanged(presetPos: Int)
}
