package animators

import android.view.View
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.views.SecondsView

/**
 * SecondsView's animator values (merged lambda): step 1 (case 2) lights the first arrow, step 2 (case 3) the
 * second, step 3 (case 4) puts out the first while lighting the third, step 4 (case 0) puts out the second and
 * step 5 (case 1) the third.
 */
class SecondsViewUpdateCallback(private val view: SecondsView, private val case: Int) : (Float) -> Unit {
    override fun invoke(value: Float) {
        // Looked up on every frame; a missing id fails on the first one.
        val first = view.findViewById<View>(R.id.icon_1)
        val second = view.findViewById<View>(R.id.icon_2)
        val third = view.findViewById<View>(R.id.icon_3)
        when (case) {
            2 -> first.alpha = value
            3 -> second.alpha = value
            // First fades out while third fades in; at value 0.5 both sit at half alpha.
            4 -> {
                first.alpha = 1f - value
                third.alpha = value
            }
            0 -> second.alpha = 1f - value
            1 -> third.alpha = 1f - value
        }
    }
}
