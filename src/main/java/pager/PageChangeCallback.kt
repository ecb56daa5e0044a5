package pager

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.pelnotra.mp3playerfree.audioplayerapp.ui.settings.visual.AppThemesFragment

/** A merged page listener: case 3 keeps the app themes list showing the pager's theme. */
class PageChangeCallback(private val fragment: AppThemesFragment, private val case: Int) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        // Other case values do nothing. The pager position is used as the list index, so both must
        // list the themes in one order.
        if (case == 3) (fragment.binding?.rvAppThemes as? RecyclerView)?.scrollToPosition(position)
    }
}
