package volume

/** Told when the music stream's volume changes. */
interface VolumeChangeListener {
    /**
     * volume is the music stream's new level, in stream steps.
     */
    fun onVolumeChanged(volume: Int)
}
