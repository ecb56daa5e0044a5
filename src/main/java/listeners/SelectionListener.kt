package listeners

/** The albums and artists tabs while resumed: told when their lists or the selection change. */
interface SelectionListener {
    /**
     * All three default to doing nothing, so a tab overrides only what it displays.
     */
    fun onSongSelected() {}
    fun updateAlbumList() {}
    fun updateArtists() {}
}
