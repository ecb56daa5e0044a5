package playerui

import androidx.viewpager2.widget.ViewPager2
import com.pelnotra.mp3playerfree.audioplayerapp.ui.player.PlayerFragment
import pc.PlayerManager

/** A swipe of the player's covers plays the song swiped to; a page set by the code (the queue loaded) plays nothing. */
class PlayerPageChangeListener(private val fragment: PlayerFragment) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        val swiped = fragment.binding?.viewPager2?.scrollState != ViewPager2.SCROLL_STATE_IDLE
        if (swiped && position != PlayerManager.currentIndex()) {
            PlayerManager.musicService?.getPlayer()?.engine()?.seekTo(position, 0L)
        }
    }
}
