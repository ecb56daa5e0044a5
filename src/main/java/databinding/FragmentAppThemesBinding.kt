package databinding

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * One binding class for two screens (merged), its views handed in by case:
 * 4 the about screen (R.layout.fragment_about): ivBackArrow, nativeAdContainer, textView2,
 * toolbar, tvFeedback, tvPrivacyPolicy, tvRateUs, tvShareApp, tvVersion;
 * 5 the app themes screen (R.layout.fragment_app_themes): applyBtn, colorThemesBtn, ivBackArrow,
 * nativeAdContainer, rvAppThemes, skinThemesBtn, textView2, toolbar, viewPager.
 */
class FragmentAppThemesBinding(
    val root: ConstraintLayout,
    view1: View, view2: View, view3: View, view4: View, view5: View, view6: View, view7: View, view8: View, view9: View,
    val case: Int,
) {
    /**
     * Only case 4 reads the slots as the about screen; every other case, 5 included, reads them as
     * the app themes screen. For example, view3 is textView2 for case 4 but ivBackArrow for case
     * 5.
     */
    private val about = case == 4
    val ivBackArrow: View = if (about) view1 else view3
    val nativeAdContainer: View = if (about) view2 else view4
    val textView2: View = if (about) view3 else view7
    val toolbar: View = if (about) view4 else view8
    val tvFeedback: View = view5
    val tvPrivacyPolicy: View = view6
    val tvRateUs: View = view7
    val tvShareApp: View = view8
    val tvVersion: View = view9
    val applyBtn: View = view1
    val colorThemesBtn: View = view2
    val rvAppThemes: View = view5
    val skinThemesBtn: View = view6
    val viewPager: View = view9
}
