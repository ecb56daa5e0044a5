package listeners

import android.view.HapticFeedbackConstants
import com.pelnotra.mp3playerfree.audioplayerapp.dialogs.SleepTimerDialog
import com.weigan.loopview.LoopView

/** The sleep timer's wheels (case 0 hours, 1 minutes): a tick of feedback as an item passes. */
class LoopScrollListener(private val dialog: SleepTimerDialog, private val case: Int) : LoopView.OnItemScrollListener {
    /**
     * State changes give no feedback; only items passing by tick.
     */
    override fun onItemScrollStateChanged(loopView: LoopView, currentPassItem: Int, oldScrollState: Int, scrollState: Int, totalScrollY: Int) {}

    override fun onItemScrolling(loopView: LoopView, currentPassItem: Int, scrollState: Int, totalScrollY: Int) {
        // Both wheels tick the same way, and case makes no difference here.
        loopView.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
    }
}
