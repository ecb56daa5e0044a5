/*
 * Inflates the themes layout and finds its views by id. inflate passes parent and attachToParent
 * straight to LayoutInflater, so with attachToParent true the returned root is the parent, and
 * every lookup searches the parent's whole tree.
 */
package zh

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.pelnotra.mp3playerfree.audioplayerapp.R

/** The older version's themes screen (R.layout.themes). */
class ThemesBinding private constructor(val root: View) {
    val applyTheme: View = root.findViewById(R.id.apply_theme)
    val background: View = root.findViewById(R.id.background)
    val blurView: View = root.findViewById(R.id.blurView)
    /**
     * Only these two labels are typed as TextView; the other controls are plain Views, so anything
     * beyond listeners and visibility needs a cast.
     */
    val colorThemes: TextView = root.findViewById(R.id.color_themes)
    val skinThemes: TextView = root.findViewById(R.id.skin_themes)
    val themeBtnBack: View = root.findViewById(R.id.theme_btn_back)
    val themesRv: RecyclerView = root.findViewById(R.id.themes_rv)
    val themesViewpager: ViewPager = root.findViewById(R.id.themes_viewpager)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ThemesBinding(inflater.inflate(R.layout.themes, parent, attachToParent))
    }
}
