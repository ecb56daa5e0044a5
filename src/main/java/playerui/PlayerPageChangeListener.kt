package playerui

import androidx.viewpager2.widget.ViewPager2
import com.pelnotra.mp3playerfree.audioplayerapp.ui.player.PlayerFragment
import pc.PlayerManager

/** The user's drag of the player's covers plays the song swiped to; a page set or scrolled to by the code (the queue loaded, the song changed) plays nothing. */
class PlayerPageChangeListener(private val fragment: PlayerFragment) : ViewPager2.OnPageChangeCallback() {
    private var dragged = false

    override fun onPageScrollStateChanged(state: Int) {
        // SETTLING keeps the flag because a drag ends by settling. IDLE clears it, so a page set
        // by code, which never passes DRAGGING, plays nothing.
        if (state != ViewPager2.SCROLL_STATE_SETTLING) dragged = state == ViewPager2.SCROLL_STATE_DRAGGING
    }

    override fun onPageSelected(position: Int) {
        // The song already current is skipped, so it is not restarted.
        if (dragged && position != PlayerManager.currentIndex()) {
            // Starts the swiped-to item from its beginning.
            PlayerManager.musicService?.getPlayer()?.engine()?.seekTo(position, 0L)
        }
    }
}
