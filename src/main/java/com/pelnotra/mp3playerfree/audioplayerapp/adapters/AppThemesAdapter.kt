/*
 * Shows theme thumbnails as Drawables, one family at a time. setItems sets the family name and the
 * list together, then redraws every row. Binding starts loadThemesResource in the fragment's view
 * lifecycle scope, so the load is cancelled when that view is destroyed. Each tap goes to
 * ThemeItemClick with this adapter and the position.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.adapters

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.pelnotra.mp3playerfree.audioplayerapp.databinding.ItemAppThemeBinding
import common.ThemeViewHolder
import kotlinx.coroutines.launch

/**
 * The app themes screen's thumbnails of one family (themeType "color" or "skin"); a tap shows that
 * theme in the screen's pager (ThemeItemClick).
 */
class AppThemesAdapter(val context: Context, val fragment: Fragment) : RecyclerView.Adapter<ThemeViewHolder>() {
    /**
     * Stays "color" until setItems names another family.
     */
    var themeType = "color"
    private var items: List<Drawable> = emptyList()

    fun setItems(type: String, themes: List<Drawable>) {
        themeType = type
        items = themes
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ThemeViewHolder(ItemAppThemeBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ThemeViewHolder, position: Int) {
        val theme = items[position]
        // Needs the fragment's view to exist, because viewLifecycleOwner throws when it is read
        // while there is none.
        fragment.viewLifecycleOwner.lifecycleScope.launch { loadThemesResource(this@AppThemesAdapter, theme, holder) }
        val click = ThemeItemClick(this, position)
        holder.itemView.setOnClickListener { click(it) }
    }
}
