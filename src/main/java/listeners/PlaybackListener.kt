package listeners

/** Music-service events that a screen follows while registered with MainActivity. */
interface PlaybackListener {
    fun onServiceConnected() {}
    fun onPlaybackUpdated() {}
    fun onQueueCleared() {}
    fun notifyAdapterChanged() {}
}
