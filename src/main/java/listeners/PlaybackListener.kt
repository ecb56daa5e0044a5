package listeners

/** Music-service events that a screen follows while registered with MainActivity. */
interface PlaybackListener {
    fun onServiceConnected() {}
    fun onServiceDisconnected() {}
    fun onQueueChanged() {}
    fun onPlaylistChanged() {}
    fun onPlaybackStarted() {}
    fun onPlaybackPaused() {}
    fun onPlaybackStopped() {}
    fun onPlaybackUpdated() {}
    fun onQueueCleared() {}
    fun notifyAdapterChanged() {}
    fun onPlayStateChanged() {}
    fun onRepeatModeChanged() {}
    fun onShuffleModeChanged() {}
    fun onMediaStoreChanged() {}
    fun onFavoriteStateChanged() {}

    /** The screen's retry after a failed load. */
    fun onRetryClick() {}
}
