package colors

import android.content.Context
import androidx.core.content.ContextCompat

/** A colour resource as a state list, for tints. */
object ColorHelper {
    /**
     * Argument order is resource then context, the reverse of ContextCompat.
     */
    fun getColorStateList(colorRes: Int, context: Context) = ContextCompat.getColorStateList(context, colorRes)
}
