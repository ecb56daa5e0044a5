package listeners

/** The songs tab: library scans, deletions and the song selection. */
interface LibraryUpdateListener {
    /**
     * None of these has a default, so every implementer must provide all seven.
     */
    fun onScanStarted()
    fun onSongsScanned()
    fun onSongsDeleted()
    fun updateSongList()
    fun updateSelection()
    fun onSelectionChanged()
    fun onSelectionCleared()
}
