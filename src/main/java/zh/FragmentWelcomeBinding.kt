/*
 * Finds the welcome pager layout's views by id in a root that the caller has already inflated, and
 * bind is the only way to build one.
 */
package zh

import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.pelnotra.mp3playerfree.audioplayerapp.R

/** The older version's welcome pages (R.layout.fragment_welcome). */
class FragmentWelcomeBinding private constructor(val root: View) {
    val container: View = root.findViewById(R.id.container)
    val myViewPager: ViewPager = root.findViewById(R.id.my_view_pager)
    /**
     * Every lookup runs in the constructor into a non-null property, so a root missing any of
     * these ids fails at bind.
     */
    val naxt: TextView = root.findViewById(R.id.naxt)
    val previous: View = root.findViewById(R.id.previous)
    val skip: View = root.findViewById(R.id.skip)
    val tab1: View = root.findViewById(R.id.tab1)
    val tab2: View = root.findViewById(R.id.tab2)
    val tab3: View = root.findViewById(R.id.tab3)
    val tab4: View = root.findViewById(R.id.tab4)
    val tab5: View = root.findViewById(R.id.tab5)

    companion object {
        fun bind(view: View) = FragmentWelcomeBinding(view)
    }
}
