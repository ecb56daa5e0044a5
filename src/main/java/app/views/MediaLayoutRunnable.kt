package app.views

import android.view.View
import android.widget.ImageButton
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Folds a native ad's media panel away and turns its expand button back.
 */
class MediaLayoutRunnable(private val mediaLayout: ConstraintLayout, private val expandButton: ImageButton) : Runnable {
    override fun run() {
        mediaLayout.visibility = View.GONE
        // Rotation back to 0 undoes the expanded pose; the panel is already gone when it starts.
        expandButton.animate().rotation(0f).start()
    }
}
