package common

import android.graphics.drawable.GradientDrawable

/** A theme background: a gradient of the theme's colours. */
class ThemeGradientDrawable(orientation: Orientation, colors: IntArray) : GradientDrawable(orientation, colors)
