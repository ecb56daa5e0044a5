/*
 * Feeds a pager with one image page per drawable. setItems replaces the list and redraws every
 * page, and each bound page shows the drawable at its position.
 */
package slider

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView

/** The app themes screen's pager: one full page per theme, as the app's background would show it. */
class AppThemeSliderAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items: List<Drawable> = emptyList()

    fun setItems(themes: List<Drawable>) {
        // The list is copied, so later changes to the caller's list reach the pager only through
        // another setItems call.
        items = themes.toList()
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        ImageView(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // Center-crop fills the whole page, cutting the edges of an image whose shape differs
            // from the page's.
            scaleType = ImageView.ScaleType.CENTER_CROP
        }
    ) {}

    /**
     * Every holder wraps the bare ImageView made in onCreateViewHolder, so the cast holds.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        (holder.itemView as ImageView).setImageDrawable(items[position])
}
