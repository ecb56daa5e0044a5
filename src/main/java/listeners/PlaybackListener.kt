package listeners

/** Music-service events that a screen follows while registered with MainActivity. */
interface PlaybackListener {
    /**
     * Every event defaults to an empty body, so a screen overrides only the events it follows.
     */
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

    /** The play state changed (playstatechanged). */
    fun onPlayStateChanged() {}
    fun onPlaybackStateUpdated() {}

    /** A fade of play or pause began (fadeplaystatechanged): the button shows the coming state. */
    fun onFadeDurationChanged() {}

    /** Another song is current (metachanged). */
    fun onSongUpdated() {}
    fun onQueueChangedNotify() {}
    fun onFavoriteChanged() {}
    fun onShuffleChanged() {}
    fun onRepeatModeChanged() {}

    /** The playing position, from ProgressViewUpdateHelper. */
    fun onUpdateProgressViews(progress: Long, total: Long) {}
    fun onProgressChanged(position: Long, duration: Long) {}
    fun onSeekCompleted() {}
    fun onSongChanged() {}
    fun onShuffleModeChanged() {}
    fun onMediaStoreChanged() {}
    fun onFavoriteStateChanged() {}

    /** The screen's retry after a failed load. */
    fun onRetryClick() {}

    // The playlist and library screens' names for the same events.
    fun onSongsChanged() {}
    fun onPlayingSongChanged() {}
    fun onPlayingMetaChanged() {}
    fun onPlaybackChanged() {}
    fun onPlaybackError() {}
    fun onPlctorReady() {}
    fun onQueueUpdated() {}
    fun onSongsLoaded() {}
    /**
     * onAdLoaded shares its name with NavigationListener's, and both have bodies. A class
     * implementing both must override it once explicitly.
     */
    fun onAdLoaded() {}
    fun refreshAdapter() {}
    fun onSongsReset() {}
    fun resetLibraryState() {}

    /** A dialog changed the library (its type, e.g. "delete_playlist"; null for other edits). */
    fun onDialogResult(type: String?) {}

    // The album and artist screens' names: their song lists redraw, the selection clears.
    fun onPlaybackReset() {}
    fun onAlbumPlayed() {}
    fun refreshSongs() {}
    fun refreshAlbumSongs() {}
    fun refreshArtistSongs() {}
    fun onSongsUpdated() {}
    fun updateShuffleState() {}
    fun reloadArtistInfo(artistName: String) {}
    fun clearLibrarySelection() {}
    /**
     * A class that also implements LibraryUpdateListener must override onSelectionCleared, and
     * that one override serves both.
     */
    fun onSelectionCleared() {}
}
