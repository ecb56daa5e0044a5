package listeners

import android.widget.CompoundButton
import bindings.DialogSleepTimerBinding

/** The sleep timer's modes (case 0 time, 1 after track, 2 after queue): checking one unchecks the others. */
class RadioCheckListener(private val binding: DialogSleepTimerBinding, private val case: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        // Unchecking fires this again with false, and returning here ends that chain. For example,
        // checking case 1 unchecks rbTimer and rbAfterQueue.
        if (!isChecked) return
        listOf(binding.rbTimer, binding.rbAfterTrack, binding.rbAfterQueue).forEachIndexed { index, radio ->
            if (index != case) radio.isChecked = false
        }
    }
}
