package palette

import android.view.View
import androidx.palette.graphics.Palette

/** Colours a view with the dominant colour of a palette once it is generated. */
class ViewBackgroundCallback(private val view: View) : Palette.PaletteAsyncListener {
    override fun onGenerated(palette: Palette?) {
        // No palette or no dominant swatch leaves the background unchanged.
        palette?.dominantSwatch?.let { view.setBackgroundColor(it.rgb) }
    }
}
