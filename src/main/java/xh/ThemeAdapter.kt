/*
 * Shows drawable ids as image tiles in a RecyclerView and keeps one selected position. A tap,
 * selectItem or setSelectedPosition moves that selection and rebinds the old and new rows, so only
 * the selected tile gets the colorSecondary background behind it. Taps are then reported to
 * clickListener with the tapped position.
 */
package xh

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.pelnotra.mp3playerfree.audioplayerapp.R

/** The row of theme thumbnails (drawable ids); the selected one is framed, and a tap is handed to the listener. */
class ThemeAdapter(val themes: List<Int>) : RecyclerView.Adapter<ThemeAdapter.ThemeViewHolder>() {

    interface OnThemeSelectListener {
        fun onThemeSelected(position: Int)
    }

    var clickListener: OnThemeSelectListener? = null
    /**
     * -1 means nothing is selected yet, so the first selectItem rebinds only the new row.
     */
    private var selectedPosition = -1

    class ThemeViewHolder(val image: ImageView) : RecyclerView.ViewHolder(image)

    fun setListener(listener: OnThemeSelectListener) {
        clickListener = listener
    }

    fun selectItem(position: Int) {
        val previous = selectedPosition
        selectedPosition = position
        if (previous > -1) notifyItemChanged(previous)
        notifyItemChanged(position)
    }

    fun setSelectedPosition(position: Int) = selectItem(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThemeViewHolder {
        // Tiles are 64dp wide and 1.5 times as tall. At density 2 that is 128 by 192 px, with a 16
        // px end margin and 8 px padding, and the padding is the frame where the selection colour
        // shows.
        val size = (64 * parent.resources.displayMetrics.density).toInt()
        val image = ImageView(parent.context)
        image.layoutParams = ViewGroup.MarginLayoutParams(size, size * 3 / 2).apply { marginEnd = size / 8 }
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        image.setPadding(size / 16, size / 16, size / 16, size / 16)
        return ThemeViewHolder(image)
    }

    override fun onBindViewHolder(holder: ThemeViewHolder, position: Int) {
        holder.image.setImageResource(themes[position])
        // 0 is transparent, which clears a frame that a recycled view may still carry from an
        // earlier selected binding.
        holder.image.setBackgroundColor(
            if (position == selectedPosition) ContextCompat.getColor(holder.image.context, R.color.colorSecondary) else 0
        )
        holder.image.setOnClickListener(View.OnClickListener {
            // The position is read when the tap happens, not captured at bind, so it stays current
            // after items move; NO_POSITION is ignored.
            val tapped = holder.adapterPosition
            if (tapped == RecyclerView.NO_POSITION) return@OnClickListener
            selectItem(tapped)
            clickListener?.onThemeSelected(tapped)
        })
    }

    override fun getItemCount() = themes.size
}
