package playback

/** The video player's playback events, which VideoPlayerFragment receives. */
interface CurrentQueueAdapter {
    fun onSpeedChanged(speed: Float)
    /**
     * Both come as floats; currentPosition counts toward max.
     */
    fun onPositionChanged(currentPosition: Float, max: Float)
    fun onPlaybackEnded()
    fun onPlayerReady()
}
