package databinding

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * One binding class for two screens (merged): case 4 is the about screen (R.layout.fragment_about),
 * its views in the order ivBackArrow, nativeAdContainer, textView2, toolbar, tvFeedback,
 * tvPrivacyPolicy, tvRateUs, tvShareApp, tvVersion.
 */
class FragmentAppThemesBinding(
    val root: ConstraintLayout,
    view1: View, view2: View, view3: View, view4: View, view5: View, view6: View, view7: View, view8: View, view9: View,
    val case: Int,
) {
    val ivBackArrow: View = view1
    val nativeAdContainer: View = view2
    val toolbar: View = view4
    val tvFeedback: View = view5
    val tvPrivacyPolicy: View = view6
    val tvRateUs: View = view7
    val tvShareApp: View = view8
    val tvVersion: View = view9
}
