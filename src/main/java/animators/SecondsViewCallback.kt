package animators

import android.view.View
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.views.SecondsView

/**
 * SecondsView's animator starts and ends (merged lambda): the three arrows light up one after another and go
 * out again in five steps; each step's end starts the next, and the last one starts the first again while the
 * view is animating. Cases 0, 5, 7, 9, 2 start steps 1 to 5; cases 4, 6, 8, 1, 3 end them.
 */
class SecondsViewCallback(private val view: SecondsView, private val case: Int) : () -> Unit {
    override fun invoke() {
        when (case) {
            0 -> {
                view.animating = true
                // Each start sets all three alphas, so a step begins from a known state even after
                // a cancel.
                arrows(0f, 0f, 0f)
            }
            5 -> arrows(1f, 0f, 0f)
            7 -> arrows(1f, 1f, 0f)
            9 -> arrows(0f, 1f, 1f)
            2 -> arrows(0f, 0f, 1f)
            4 -> view.animator2.start()
            6 -> view.animator3.start()
            8 -> view.animator4.start()
            1 -> view.animator5.start()
            // Only this end checks animating, so clearing it stops the loop after the current
            // round rather than at once.
            3 -> if (view.animating) view.animator1.start()
        }
    }

    private fun arrows(first: Float, second: Float, third: Float) {
        view.findViewById<View>(R.id.icon_1).alpha = first
        view.findViewById<View>(R.id.icon_2).alpha = second
        view.findViewById<View>(R.id.icon_3).alpha = third
    }
}
