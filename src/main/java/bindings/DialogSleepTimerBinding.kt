/*
 * Inflates the sleep timer layout and keeps its two LoopView wheels, its three radio buttons and
 * its start/stop button, each found once by id.
 */
package bindings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import com.google.android.material.button.MaterialButton
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.weigan.loopview.LoopView

/** The sleep timer dialog's binding (R.layout.dialog_sleep_timer). */
class DialogSleepTimerBinding private constructor(val root: View) {
    /**
     * Both wheels are LoopView instances, not platform pickers, so their selections arrive through
     * LoopView's own listener interface.
     */
    val npHours: LoopView = root.findViewById(R.id.npHours)
    val npMinutes: LoopView = root.findViewById(R.id.npMinutes)
    val rbTimer: RadioButton = root.findViewById(R.id.rbTimer)
    val rbAfterTrack: RadioButton = root.findViewById(R.id.rbAfterTrack)
    val rbAfterQueue: RadioButton = root.findViewById(R.id.rbAfterQueue)
    val btnStartStop: MaterialButton = root.findViewById(R.id.btnStartStop)

    companion object {
        // The constructor is private, so inflate is the only way in; parent and attachToParent go
        // straight to LayoutInflater.inflate.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            DialogSleepTimerBinding(inflater.inflate(R.layout.dialog_sleep_timer, parent, attachToParent))
    }
}
