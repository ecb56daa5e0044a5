/*
 * Finds the welcome themes layout's views by id in a root the caller has already inflated. The
 * theme list, the preview pager and both native ad containers get their concrete types, so callers
 * can set adapters and add ad views without casting.
 */
package zh

import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.pelnotra.mp3playerfree.audioplayerapp.R

/** The older version's welcome themes (R.layout.fragment_welcome_themes). */
class FragmentWelcomeThemesBinding private constructor(val root: View) {
    /**
     * These two types match the containers that NativeAdLoader's load and populate take.
     */
    val adNativeContainer: ConstraintLayout = root.findViewById(R.id.ad_native_container)
    val admobNativeContainer: FrameLayout = root.findViewById(R.id.admob_native_container)
    val applyTheme: View = root.findViewById(R.id.apply_theme)
    val blurView: View = root.findViewById(R.id.blurView)
    val themeBackground: View = root.findViewById(R.id.theme_background)
    val themesRv: RecyclerView = root.findViewById(R.id.themes_rv)
    val themesViewpager: ViewPager = root.findViewById(R.id.themes_viewpager)

    companion object {
        fun bind(view: View) = FragmentWelcomeThemesBinding(view)
    }
}
