package listeners

import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Song

/** A song row's menu button; the screens that show it also play on a tap. */
interface SongMenuListener : SongClickListener {
    /**
     * showSongMenu and onSongMenuClick call each other, so an implementer must override at least
     * one, or the call recurses until the stack overflows.
     */
    fun showSongMenu(song: Song): Unit = onSongMenuClick(song)

    fun onSongMenuClick(song: Song): Unit = showSongMenu(song)

    override fun onSongOptionsClick(song: Song) = onSongMenuClick(song)
}
