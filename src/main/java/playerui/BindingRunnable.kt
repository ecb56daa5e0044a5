package playerui

import databinding.FragmentPlayerBinding
import pc.PlayerManager

/** The player's deferred view work (merged lambda): case 1 lets the title scroll, 0 turns the pager to the current song. */
class BindingRunnable(private val binding: FragmentPlayerBinding, private val case: Int) : Runnable {
    override fun run() {
        if (case == 1) {
            // A marquee TextView scrolls only while it is selected.
            binding.tvSongTitle.isSelected = true
        } else {
            // false jumps to the page without the swipe animation.
            binding.viewPager2.setCurrentItem(PlayerManager.currentIndex(), false)
        }
    }
}
