package listeners

/** A playlist list whose playlists can be picked. */
interface PlaylistSelectionListener : PlaylistItemClickListener {
    /**
     * All of these default to nothing, as does the inherited onPlaylistClick.
     */
    fun updateSelectionCheckboxes() {}
    fun clearSelection() {}
    fun onPlaylistViewTypeChange() {}
}
