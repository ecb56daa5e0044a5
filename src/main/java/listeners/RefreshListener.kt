package listeners

/** Player state and media-store changes that a list may show. */
interface RefreshListener {
    /**
     * Every callback defaults to doing nothing, so an implementer overrides only the changes it
     * shows.
     */
    fun onRepeatModeChanged() {}
    fun onShuffleModeChanged() {}
    fun onMediaStoreChanged() {}
    fun onFavoriteStateChanged() {}
    fun onPlayingMetaChanged() {}
    fun onPlayStateChanged() {}
}
