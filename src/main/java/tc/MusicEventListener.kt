package tc

import listeners.PlaybackListener

/** The song menu's hold on the music service's events: PlaybackListener's, with the other names it overrides. */
interface MusicEventListener : PlaybackListener {
    /**
     * Empty defaults, so an implementer overrides only the events it needs.
     */
    fun onRepeatChanged() {}
    fun onProgressChanged() {}
    fun onMetadataChanged() {}
}
