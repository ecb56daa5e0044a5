/*
 * Shows preset names as padded text rows and keeps one row selected by position. A tap updates the
 * highlight before the position goes to the callback. The secondary constructor starts with an
 * empty list. Callers fill it through items, which returns the same list object as presetNames, so
 * the adapter has to be notified after it changes.
 */
package adapters

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import callbacks.PresetSelectionListener
import com.pelnotra.mp3playerfree.audioplayerapp.R

/** The equalizer's presets by name (custom first); the selected one is highlighted, and a tap is handed on by position. */
class PresetAdapter(val presetNames: MutableList<String>) : RecyclerView.Adapter<PresetAdapter.PresetViewHolder>() {

    /** The current app's equalizer: the names come later (items), and a tap goes to the listener. */
    constructor(@Suppress("UNUSED_PARAMETER") context: Context, listener: PresetSelectionListener) : this(ArrayList()) {
        onPresetSelected = listener::onPresetChanged
    }

    val items get() = presetNames

    var onPresetSelected: ((Int) -> Unit)? = null
    /**
     * -1 means nothing is selected, and selectPosition then skips redrawing an old row.
     */
    private var selectedPosition = -1

    class PresetViewHolder(val name: TextView) : RecyclerView.ViewHolder(name)

    fun selectPosition(position: Int) {
        val previous = selectedPosition
        selectedPosition = position
        /**
         * Rebinds only the old and new rows, so their colours swap without a full refresh.
         * Selecting the same row again just rebinds it twice.
         */
        if (previous > -1) notifyItemChanged(previous)
        notifyItemChanged(position)
    }

    fun setSelected(position: Int) = selectPosition(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PresetViewHolder {
        val name = TextView(parent.context)
        // 12dp in pixels, e.g. 24px at density 2.0, with half of that (12px) above and below.
        val padding = (12 * parent.resources.displayMetrics.density).toInt()
        name.setPadding(padding, padding / 2, padding, padding / 2)
        return PresetViewHolder(name)
    }

    override fun onBindViewHolder(holder: PresetViewHolder, position: Int) {
        val context = holder.name.context
        holder.name.text = presetNames[position]
        val selected = position == selectedPosition
        holder.name.setTextColor(ContextCompat.getColor(context, if (selected) R.color.white else R.color.textColor))
        // A colour of 0 is fully transparent, which clears a highlight left over on a recycled
        // row.
        holder.name.setBackgroundColor(if (selected) ContextCompat.getColor(context, R.color.colorSecondary) else 0)
        holder.name.setOnClickListener {
            // The position captured at bind time can be stale after items move, so the live
            // position is read at tap time. NO_POSITION means the row is being removed, and the
            // tap is dropped.
            val tapped = holder.adapterPosition
            if (tapped != RecyclerView.NO_POSITION) {
                selectPosition(tapped)
                onPresetSelected?.invoke(tapped)
            }
        }
    }

    override fun getItemCount() = presetNames.size
}
