/*
 * Shows a searchable list of app languages, with the currently selected language pulled out and
 * shown separately above the list. onViewCreated copies AbTestConfig.languages, finds the entry
 * whose code matches the saved "app_language" preference, removes it, and hands the rest to
 * AppLanguagesAdapter through languageList. Typing in the search field is handled by two text
 * watchers. A speech result from the mic button is written into that same field, so it reaches the
 * same watchers. The binding only exists between onCreateView and onDestroyView, and an
 * interstitial ad is requested each time the view is created.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.ui.appLanguage

import xb.AdHelper
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.speech.RecognizerIntent
import me.zhanghai.android.fastscroll.FastScrollerBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import bindings.AppLanguageBinding
import callbacks.ScreenCallbacks
import com.bumptech.glide.DebugLogger
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.adapters.AppLanguagesAdapter
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity
import com.pelnotra.mp3playerfree.audioplayerapp.ui.base.BaseFragment
import com.pelnotra.mp3playerfree.audioplayerapp.ui.library.LibraryViewModel
import pc.AbTestConfig
import pc.AnalyticsLogger
import extensions.initSearchInput
import java.util.Locale
import ic.setDebouncedClickListener
import models.LanguageItem
import jk.findNavControllerOrNull
import com.pelnotra.mp3playerfree.audioplayerapp.ui.base.BaseFragment as BaseScreenFragment
import watchers.SearchTextWatcher
import snackbar.CustomSnackbar
import watchers.FragmentTextWatcher

class AppLanguageFragment : BaseScreenFragment(), ScreenCallbacks {

    /**
     * Assigned in onCreateView and set to null in onDestroyView; onViewCreated dereferences it
     * with !!, relying on that order.
     */
    var binding: AppLanguageBinding? = null
    var adapter : AppLanguagesAdapter? = null
    val languagesAdapter get() = adapter
    /**
     * Holds every language except the selected one; languageList is a copy of it and is the list
     * actually submitted to the adapter.
     */
    val allLanguages = ArrayList<LanguageItem>()
    val languageList = ArrayList<LanguageItem>()
val recentLanguages = ArrayList<LanguageItem>()
    companion object {
        const val DEFAULT_INDEX = 0
    }
    /**
     * Registered while the fragment is being constructed, as the Activity Result API requires.
     * Only a RESULT_OK reply with at least one recognised string changes anything; the first
     * string replaces the search text.
     */
    private val speechLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            val results = data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
            if (!results.isNullOrEmpty()) {
                binding?.etSearchView?.setText(results[DEFAULT_INDEX])
                // Puts the cursor at the end of the inserted text, falling back to 0 when the
                // binding is already gone.
                binding?.etSearchView?.setSelection(binding?.etSearchView?.length() ?: DEFAULT_INDEX)
            }
        }
    }
    private val viewModel: LibraryViewModel by activityViewModels()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_app_language,container,false)
        binding = AppLanguageBinding.bind(view)
        AnalyticsLogger.logEvent("app languages frag on create view")
        AnalyticsLogger.logScreen("app languages fragment")
        // The binding was assigned just above, so the !! holds here.
        return binding?.root!!
    }
    override fun onDestroyView() {
        // Runs before super.onDestroyView, while the fragment's view is still available to
        // hideKeyboard.
        hideKeyboard(view)
        super.onDestroyView()
        binding = null
    }

    override fun onPause() {
        super.onPause()
        hideKeyboard(view)
        // The keyboard is hidden and cancelPendingWork runs whenever the screen pauses, not only
        // when it is destroyed.
        cancelPendingWork()
    }
    override fun onResume() {
        super.onResume()
        DebugLogger.debugLog(this, "onResume AppLanguageFragment = called")
        // If checkState reports true, the screen closes itself by navigating up once it becomes
        // ready.
        runWhenReady {
            AnalyticsLogger.current().checkState {
                if (it) {
                    findNavControllerOrNull()?.navigateUp()
                }
            }
        }

    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.apply {
            BaseFragment.adjustToolbar(toolbar)
            // Populate list
            allLanguages.clear()
            allLanguages.addAll(AbTestConfig.languages)
            // Stays null when no language code equals the stored preference (which defaults to
            // ""). In that case remove(null) changes nothing, the current-language label is set to
            // null and the flag image is left as it is.
            var chosenLanguage: LanguageItem? = null
            DebugLogger.debugLog(this@AppLanguageFragment, "currentValue = ${preferenceStore().prefs.getString("app_language", "")}")
            for (item in AbTestConfig.languages) {
                DebugLogger.debugLog(this@AppLanguageFragment, "currentValue = ${item.code}")
                // The first matching code wins, so the break stops the search after one hit.
                if (item.code == "${preferenceStore().prefs.getString("app_language", "")}") {
                    chosenLanguage = item
                    break
                }
            }
            allLanguages.remove(chosenLanguage)
            languageList.clear()
            languageList.addAll(allLanguages)
            tvCurrentLanguage.text = chosenLanguage?.name
            chosenLanguage?.flag?.let { flagIv.setImageResource(it) }
            // The fast scroller and adapter are created only when the host is MainActivity; with
            // any other host the list stays empty.
            activity?.let {
                if (it is MainActivity) {
                    FastScrollerBuilder(rvAppLanguages).build()
                    adapter = AppLanguagesAdapter(it, this@AppLanguageFragment)
                    rvAppLanguages.adapter = adapter
                    adapter?.submitList(languageList)
                }
            }
            etSearchView.addTextChangedListener(FragmentTextWatcher(this@AppLanguageFragment, 2))
            etSearchView.addTextChangedListener(SearchTextWatcher(this@AppLanguageFragment, this, 0))
            etSearchView.initSearchInput()

            ivBackArrow.setDebouncedClickListener("app languages frag back arrow btn") {
                this@AppLanguageFragment.findNavControllerOrNull()?.navigateUp()
            }
            // The request uses the free-form model in the device's default locale. Without a
            // speech recogniser, launch throws ActivityNotFoundException, and a snackbar is shown
            // instead.
            ivMicBtn.setDebouncedClickListener("app languages frag mic btn") {
                activity?.let {
                    if (it is MainActivity) {
                        val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
                            putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                            putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault())
                            putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.search_languages))
                        }
                        try {
                            speechLauncher.launch(intent)
                        } catch (e: ActivityNotFoundException) {
                            CustomSnackbar(it).apply {
                                prepare()
                                message = it.getString(R.string.speech_prompt_not_supported)
                                build()
                                show()
                            }
                        }
                    }
                }
            }
            ivClearBtn.setDebouncedClickListener("app languages frag clear text btn") {
                // Setting null empties the field, which fires both text watchers just as typing
                // does.
                etSearchView.setText(null)
            }
            activity?.let {
                if (it is MainActivity) {
                    // The callback logs every ad status it receives, and it logs an extra screen
                    // event only for "on_impression".
                    AdHelper.showInterstitialAd(it) { status ->
                        if (status == "on_impression") {
                            AnalyticsLogger.logEvent("app languages screen interstitial")
                        }
                        AnalyticsLogger.logEvent("app languages ad $status")
                    }
                }
            }
        }
    }
}
