package extensions

import android.content.res.ColorStateList
import android.content.res.Resources
import android.widget.SeekBar
import androidx.core.content.res.ResourcesCompat

/** Tints a seek bar's progress with a colour resource. */
fun setColorRes(colorRes: Int, theme: Resources.Theme?, seekBar: SeekBar) {
    // With a null theme the colour resolves without theme attributes; only the progress is tinted,
    // not the thumb.
    seekBar.progressTintList = ColorStateList.valueOf(ResourcesCompat.getColor(seekBar.resources, colorRes, theme))
}
