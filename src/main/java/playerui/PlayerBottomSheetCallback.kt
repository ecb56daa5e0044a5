package playerui

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity
import com.pelnotra.mp3playerfree.audioplayerapp.ui.player.PlayerFragment

/** While the player's options sheet is open, the player panel under it does not drag. */
class PlayerBottomSheetCallback(private val fragment: PlayerFragment) : BottomSheetBehavior.BottomSheetCallback() {
    /**
     * The panel drags only while this sheet is collapsed; any other state locks it, settling and
     * dragging included. Outside a MainActivity nothing happens.
     */
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        (fragment.activity as? MainActivity)?.playerSheetBehavior?.isDraggable = newState == BottomSheetBehavior.STATE_COLLAPSED
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {}
}
