/*
 * Click handler for a language row that makes the tapped position the adapter's selection. It then
 * passes that language's name and the row's selected-state image to the onboarding language
 * fragment.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.adapters

import android.view.View
import com.pelnotra.mp3playerfree.audioplayerapp.ui.onBoarding.OnBoardingLanguageFragment
import kotlin.jvm.internal.Lambda
import language.OnBoardingLanguageViewHolder

internal class OnBoardingAppLanguageAdapterOnBindViewHolder11(
    private val adapter: OnBoardingAppLanguageAdapter,
    private val position: Int, private val binding: OnBoardingLanguageViewHolder,
) : Lambda<Unit>(1), (View) -> Unit {

    override fun invoke(p1: View) {
        // This is set before the lookup below, because the name is read through selectedPosition
        // rather than through position.
        adapter.selectedPosition = position
        // Because selectedPosition was just set, this is the entry at the captured position.
        val language = adapter.languages[adapter.selectedPosition].name
        val imgSelected = binding.selectedImage
        (adapter.fragment as OnBoardingLanguageFragment).onLanguageSelected(imgSelected, language)
    }
}
