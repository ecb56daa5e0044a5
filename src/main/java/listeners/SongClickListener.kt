package listeners

import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song

/** A tap on a song of a list: play the list from that position. */
interface SongClickListener {
    fun onSongItemClick(clickedPos: Int, songsList: List<Song>)

    /**
     * Defaults to onSongItemClick, so implementers need only that one unless a tap should act
     * differently.
     */
    fun onSongClick(clickedPos: Int, songsList: List<Song>) = onSongItemClick(clickedPos, songsList)

    /** A song's other actions, under the names the library tiles implement (they take none). */
    fun onSongAction(song: Song) {}
    /**
     * These default to doing nothing, so a screen overrides only the actions it offers.
     */
    fun onSongSelected(song: Song) {}
    fun onSongOptionsClick(song: Song) {}
    fun onEmptyCallback() {}

    /** A long press on a song row. */
    fun onSongLongClick(song: Song) {}

    /** The list's song selection changed. */
    fun updateSelectionUi() {}
}
