/*
 * Handles a tap on a language row. It reads the language at the captured position from the
 * fragment's adapter list and compares its code with the saved "app_language" preference. When the
 * two differ, it opens the confirmation dialog and passes the chosen code as
 * "selectedLanguageCode".
 */
package com.pelnotra.mp3playerfree.audioplayerapp.adapters

import android.os.Bundle
import android.view.View
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.ui.appLanguage.AppLanguageFragment
import kotlin.jvm.internal.Lambda
import jk.FragmentNavController

internal class LanguageClick(private val adapter: AppLanguagesAdapter, private val position: Int) : Lambda<Unit>(1),
    Function1<View, Unit> {
    override operator fun invoke(it: View) {
        val fragment = adapter.fragment as AppLanguageFragment
        if (position >= 0) {
            // A missing adapter or list gives -1, so the bounds check fails for every position and
            // the tap does nothing.
            val size = fragment.languagesAdapter?.languages?.size ?: -1
            if (position < size && fragment.activity != null) {
                val selectedCode = fragment.languagesAdapter?.languages?.get(position)?.languageCode
                // Only ask for confirmation when a different language than the saved one is picked
                if (selectedCode != fragment.preferenceHelper().preferences.getString("app_language", "").toString()) {
                    val bundle = Bundle(0)
                    bundle.putString("selectedLanguageCode", fragment.languagesAdapter?.languages?.get(position)?.languageCode)
                    FragmentNavController.findNavController(fragment)?.navigate(R.id.confirmLanguageDialog, bundle, null, null)
                }
            }
        }
    }
}
