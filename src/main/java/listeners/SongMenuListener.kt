package listeners

import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song

/** A song row's menu button; the screens that show it also play on a tap. */
interface SongMenuListener : SongClickListener {
    fun showSongMenu(song: Song)

    fun onSongMenuClick(song: Song) = showSongMenu(song)
}
