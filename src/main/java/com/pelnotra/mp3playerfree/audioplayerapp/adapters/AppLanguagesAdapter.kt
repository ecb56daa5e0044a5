/*
 * Lists languages with their flag and name for the app language screen, in the order given to
 * submitList. submitList copies the list into a new ArrayList, so later changes to the caller's
 * list do not reach the adapter, and then redraws all rows. Each row's tap goes to LanguageClick,
 * which is built with this adapter and the row's position.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.adapters

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.pelnotra.mp3playerfree.audioplayerapp.R
import language.OnBoardingLanguageViewHolder
import models.LanguageItem

/** The app language screen's list of the other languages (flag and name); a row opens the confirmation (LanguageClick). */
class AppLanguagesAdapter(val activity: Activity, val fragment: Fragment) : RecyclerView.Adapter<OnBoardingLanguageViewHolder>() {
    var languages: List<LanguageItem> = emptyList()

    fun submitList(list: List<LanguageItem>) {
        languages = ArrayList(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = languages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = OnBoardingLanguageViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_onboarding_language, parent, false)
    )

    override fun onBindViewHolder(holder: OnBoardingLanguageViewHolder, position: Int) {
        val language = languages[position]
        holder.flagIv.setImageResource(language.flag)
        holder.languageName.text = language.name
        // Every row hides the selected mark, whichever language it shows.
        holder.selectedImage.visibility = View.GONE
        val click = LanguageClick(this, position)
        // The LanguageClick is created once per bind, so it holds the position from that bind.
        holder.itemView.setOnClickListener { click(it) }
    }
}
