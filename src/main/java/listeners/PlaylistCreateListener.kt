package listeners

/** A playlist list with the create-playlist entry. */
interface PlaylistCreateListener : PlaylistItemClickListener {
    fun openCreatePlaylistDialog() {}
    fun onCreatePlaylistClick() {}

    /** A tap on the create-playlist entry. */
    fun onNewPlaylistClick() {
        // Both names run, the dialog name first, so overriding both would act twice.
        openCreatePlaylistDialog()
        onCreatePlaylistClick()
    }
}
