/*
 * Click handler for a language row that stores the tapped position as the adapter's selection. It
 * then hands the selected language's name and the row's selected-state image to the onboarding
 * language fragment.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.adapters

import android.view.View
import com.pelnotra.mp3playerfree.audioplayerapp.ui.onBoarding.OnBoardingLanguageFragment
import kotlin.jvm.internal.Lambda
import language.OnBoardingLanguageViewHolder

internal class OnBoardingAppLanguageAdapterOnBindViewHolder12(
    private val adapter: OnBoardingAppLanguageAdapter,
    private val position: Int, private val binding: OnBoardingLanguageViewHolder,
) : Lambda<Unit>(1), (View) -> Unit {

    override fun invoke(p1: View) {
        // This is assigned first so that the name lookup below, which goes through
        // selectedPosition, reads the tapped entry.
        adapter.selectedPosition = position
        val language = adapter.languages[adapter.selectedPosition].name
        // The adapter's fragment must be an OnBoardingLanguageFragment, or the cast throws.
        val imgSelected = binding.selectedImage
        (adapter.fragment as OnBoardingLanguageFragment).onLanguageSelected(imgSelected, language)
    }
}
