package player

/** What the player tells the music service about the queue it plays. */
interface PlaybackCallbacks {
    /** The queue position shown as current; a new queue starts there. */
    var currentIndex: Int

    /** The player moved on to the next song by itself (end of a song or a cross-fade). */
    fun onTrackWentToNext()

    /** The current song changed by a seek or a queue change. */
    fun onPlayingMetaChanged()

    /**
     * Playing or paused changed.
     */
    fun onPlayStateChanged()

    /** The last song of the queue ended. */
    fun onTrackEnded()
}
