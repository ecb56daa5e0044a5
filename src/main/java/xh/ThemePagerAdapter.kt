package xh

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter

/** The big preview of each theme (drawable ids), one page each. */
open class ThemePagerAdapter(val context: Context, val themes: List<Int>) : PagerAdapter() {

    override fun getCount() = themes.size

    /**
     * Each page object is the ImageView itself, so identity is the test.
     */
    override fun isViewFromObject(view: View, page: Any) = view === page

    /**
     * The view is added to the container before it is returned, as PagerAdapter expects.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val image = ImageView(context)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        image.setImageResource(themes[position])
        container.addView(image)
        return image
    }

    /**
     * Removes the same ImageView that instantiateItem returned.
     */
    override fun destroyItem(container: ViewGroup, position: Int, page: Any) {
        container.removeView(page as View)
    }

    /** Pages are rebuilt on notifyDataSetChanged, so the shown selection follows the list. */
    override fun getItemPosition(page: Any) = POSITION_NONE
}

/** The welcome themes' pager: the same pages under the name WelcomeThemesFragment uses. */
typealias ThemesPagerAdapter = ThemePagerAdapter
