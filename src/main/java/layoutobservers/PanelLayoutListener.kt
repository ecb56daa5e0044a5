package layoutobservers

import android.view.ViewTreeObserver
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pelnotra.mp3playerfree.audioplayerapp.ui.player.PlayerFragment

/** The player's options sheet laid out (merged lambda, case 5): it starts collapsed, once. */
class PanelLayoutListener(private val fragment: PlayerFragment, private val case: Int) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Without a binding the listener stays registered and tries again at the next layout.
        val binding = fragment.binding ?: return
        // The listener is removed on the first handled layout, so later layouts don't collapse a
        // sheet the user has opened.
        binding.slidingPanel.viewTreeObserver.removeOnGlobalLayoutListener(this)
        fragment.bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
    }
}
