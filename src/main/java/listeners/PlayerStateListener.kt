package listeners

/** The lock-screen player's hold on the music service's events. */
interface PlayerStateListener {
    /**
     * None has a default, so the lock-screen player must implement all nine.
     */
    fun onServiceConnected()
    fun onSongChanged()
    fun onTimeUpdate()
    fun onQueueChanged()
    fun onPlaybackPrepared()
    fun onSeekChanged()
    fun onPlayStateChanged()
    fun onShuffleChanged()
    fun onRepeatChanged()
}
