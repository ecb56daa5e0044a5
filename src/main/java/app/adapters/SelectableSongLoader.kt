package app.adapters

import model.SongModel

/**
 * Loads a selectable song's embedded album art into its row, or the music note when it has none.
 */
class SelectableSongLoader(
    private val song: SongModel,
    private val adapter: SelectableSongAdapter,
    private val holder: SelectableSongAdapter.SelectableViewHolder
) {
    /**
     * Loads the same way as search rows: art off the main thread, else the note.
     */
    fun start() = loadSongArt(song, { adapter.context }, holder.imageView)
}
