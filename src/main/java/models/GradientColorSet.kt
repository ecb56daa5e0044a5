package models

/** The colours of one gradient theme, first to last. */
class GradientColorSet(val colors: IntArray)
