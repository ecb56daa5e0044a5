package android.support.v4.media

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * The R8-merged view binding of R.layout.fragment_playlist_edit (case 5), whose views
 * PlaylistEditFragment finds: c name field, d cross, e cover, f tick, g song list, h toolbar,
 * i name text.
 */
@Suppress("ClassName", "UNUSED_PARAMETER")
class n_2(
    private val root: ConstraintLayout,
    val c: View,
    val d: View,
    val e: View,
    val f: View,
    val g: View,
    val h: View,
    val i: View,
    case: Int,
) {
    /**
     * Returns the same ConstraintLayout passed in, unchanged.
     */
    fun b() = root
}
