package listeners

import model.SongModel

/**
 * What a song row reports: a tap plays the song, the menu button opens its options, a long press
 * starts selecting.
 */
interface SongActionListener {
    fun onSongPlay(musicModel: SongModel, id: Int)

    fun onSongMenu(musicModel: SongModel, id: Int)

    /**
     * Unlike SongClickListener's onSongLongClick, this one takes no song.
     */
    fun onSongLongClick()
}
