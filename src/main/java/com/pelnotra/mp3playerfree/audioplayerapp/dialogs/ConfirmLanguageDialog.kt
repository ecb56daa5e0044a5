/*
 * Confirms a language choice passed in the fragment arguments. Allow saves the code under
 * "app_language", resets AdHelper, finishes the activity's task and restarts the activity with its
 * own intent. Cancel navigates up. The binding lives only from onCreateView to onDestroyView.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import xb.AdHelper
import xc.SharedPrefUtils
import base.BaseDialogFragment
import ic.click
import jk.FragmentNavController
import binding.ConfirmLanguageBinding

class ConfirmLanguageDialog : BaseDialogFragment(1) {
    /**
     * Set to null in onDestroyView so the dialog holds no views after they are destroyed.
     */
    private var binding: ConfirmLanguageBinding? = null

    val sharedPrefUtils: SharedPrefUtils by lazy { SharedPrefUtils.getInstance(requireContext()) }
    private var languageCode = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val inflated = ConfirmLanguageBinding.inflate(inflater, container, false)
        binding = inflated
        return inflated.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Falls back to "en" when there are no arguments or the key is missing.
        languageCode = arguments?.getString("selectedLanguageCode") ?: "en"
        // Safe to force here because onCreateView has already assigned the binding.
        val currentBinding = binding!!
        currentBinding.btnAllow.click("changing language dialog allow btn"){
            sharedPrefUtils.putString("app_language", languageCode)
            AdHelper.reset()
            activity?.finishAffinity()

            // Relaunch with the same intent so the new language is applied
            activity?.startActivity(activity?.intent)

        }

        currentBinding.btnCancel.click("changing language dialog cancel btn") {
            FragmentNavController.findNavController(this)?.navigateUp()

        }
    }


}
