package formatters

import com.google.android.material.slider.LabelFormatter

/** The speed slider's label: the playback speed as a factor, such as 1.5x. */
class SpeedLabelFormatter : LabelFormatter {
    /**
     * A Float's text always has a decimal: 1 shows as 1.0x, 1.5 as 1.5x.
     */
    override fun getFormattedValue(value: Float) = "${value}x"
}
