/*
 * Shows the onboarding language rows: a flag, a name and a selection mark set from
 * selectedPosition. The row and its tick each get a separate click handler object that receives
 * the adapter, the position and the holder. This adapter does not notify on its own when the
 * selection changes.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.pelnotra.mp3playerfree.audioplayerapp.R
import language.OnBoardingLanguageViewHolder
import models.LanguageItem

/**
 * The onboarding language list; selectedPosition is the picked row, -1 for none (system default).
 */
class OnBoardingAppLanguageAdapter(val fragment: Fragment) : RecyclerView.Adapter<OnBoardingLanguageViewHolder>() {
    /**
     * languages returns this same list. Replacing it needs a notify from whoever sets it.
     */
    var currentList: List<LanguageItem> = emptyList()
    val languages: List<LanguageItem>
        get() = currentList
    /**
     * Compared with each bound position, so after a change the old and new rows must be rebound
     * for their marks to update.
     */
    var selectedPosition = RecyclerView.NO_POSITION

    override fun getItemCount() = currentList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = OnBoardingLanguageViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_onboarding_language, parent, false)
    )

    override fun onBindViewHolder(holder: OnBoardingLanguageViewHolder, position: Int) {
        val language = currentList[position]
        holder.flagIv.setImageResource(language.flag)
        holder.languageName.text = language.name
        // Exactly one row can be marked, because only the row whose position equals
        // selectedPosition matches; -1 matches no row.
        holder.selectedImage.isSelected = position == selectedPosition
        val rowClick = OnBoardingAppLanguageAdapterOnBindViewHolder11(this, position, holder)
        val tickClick = OnBoardingAppLanguageAdapterOnBindViewHolder12(this, position, holder)
        // Each listener delegates to its handler object, which receives the position captured at
        // this bind.
        holder.itemView.setOnClickListener { rowClick(it) }
        holder.selectedImage.setOnClickListener { tickClick(it) }
    }
}
