package listeners

import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song

/** A tap on a song of a list: play the list from that position. */
interface SongClickListener {
    fun onSongItemClick(clickedPos: Int, songsList: List<Song>)

    fun onSongClick(clickedPos: Int, songsList: List<Song>) = onSongItemClick(clickedPos, songsList)
}
