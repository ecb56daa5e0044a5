package interfaces

/** The queue dialog's hold on the music service's events. */
interface MusicServiceEventListener {
    /**
     * None of these has a default body, so every implementer must supply all nine.
     */
    fun onPlaylistUpdated()
    fun onMetaDataUpdated()
    fun onPlaybackStarted()
    fun onPlaybackPaused()
    fun onServiceConnected()
    fun onShuffleChanged()
    fun onRepeatChanged()
    fun refreshQueueList()
    fun refreshAdapter()
}
