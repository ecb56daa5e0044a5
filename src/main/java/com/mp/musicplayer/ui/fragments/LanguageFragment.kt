/*
 * Shows a searchable list of fixed language names, marks the saved choice, and asks for
 * confirmation before switching to another one. onCreateView builds the list, wires the adapter,
 * and attaches the search field's click and text listeners. Typed text filters the list
 * case-insensitively. Taps reach onLanguageClick through the adapter callback, which opens a
 * confirmation dialog. The saved "checkLanguage" value is an index into allLanguages, so the list
 * order and the stored number must stay in step.
 */
package com.mp.musicplayer.ui.fragments

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelnotra.mp3playerfree.audioplayerapp.R
import ads.core.FragmentLanguageBinding
import com.mp.musicplayer.ui.MainActivity
import app.adapters.LanguageAdapter
import config.PreferenceStore
import app.ui.handlers.LanguageSelectListener as ChangeLanguageListener
import app.ui.handlers.DismissDialogListener
import app.ui.handlers.LanguageFragmentBase
import java.util.Locale

class LanguageFragment : LanguageFragmentBase(), LanguageAdapter.LanguageSelectListener {

    /**
     * Set when the search field is tapped and cleared by the search back button; only while it is
     * true does clearing the text restore the full list in onTextChanged.
     */
    var searchActive = false
    /**
     * Debounce flag for onLanguageClick, turned off on a tap and turned back on 700 ms later by a
     * main-thread handler.
     */
    private var clickEnabled: Boolean = true
    /**
     * Kept so onPause can dismiss a confirmation dialog that is still showing.
     */
    private var languageDialog: AlertDialog? = null
    var binding: FragmentLanguageBinding? = null
    lateinit var savevalue: PreferenceStore
    lateinit var languageAdapter: LanguageAdapter

    @JvmField var allLanguages: ArrayList<String> = ArrayList()
    /**
     * Separate copy of allLanguages handed to the adapter, so the adapter does not work on the
     * master list itself.
     */
    private var displayedLanguages: ArrayList<String> = ArrayList()
    /**
     * Reused on every text change and cleared first, so it only holds matches for the current
     * query.
     */
    private val filteredLanguages = ArrayList<String>()

    companion object {
        const val INDEX_DEFAULT = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentLanguageBinding.inflate(inflater, container, false)
        languageAdapter = LanguageAdapter(requireContext(), allLanguages, this)
        savevalue = PreferenceStore(requireContext())
        // Order matters: the saved "checkLanguage" integer is read as a position in this list,
        // both for the label and for comparing with a tapped language.
        allLanguages = arrayListOf(
            "English",
            "French",
            "Hindi",
            "Spanish",
            "Arabic",
            "Bengali",
            "Czech",
            "German",
            "Persian",
            "Indonesian",
            "Italian",
            "Japanese",
            "Korean",
            "Malay",
            "Dutch",
            "Polish",
            "Portuguese",
            "Russian",
            "Swedish",
            "Thai",
            "Turkish",
            "Ukrainian",
            "Urdu",
            "Vietnamese",
            "Chinese",
            "Tamil"
        )
        displayedLanguages.clear()
        displayedLanguages.addAll(allLanguages)
        // Uses the stored index directly, so a stored value outside 0..25 would throw here.
        binding!!.selectedLang.text =
            allLanguages[savevalue.getInt("checkLanguage")]
        languageAdapter = LanguageAdapter(
            requireContext(),
            displayedLanguages,
            this
        )
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding!!.languageRv.layoutManager = layoutManager
        binding!!.languageRv.adapter = languageAdapter
        binding!!.searchText.setText("")
        binding!!.searchText.clearFocus()
        binding!!.btnBack.setOnClickListener {
            findNavController().popBackStack()
        }
        // Entering search hides the heading, the "all languages" header and the current-selection
        // label, and marks search as active.
        binding!!.searchText.setOnClickListener {
            binding!!.allLang.isVisible = false
            binding!!.heading.isVisible = false
            binding!!.selectedLang.isVisible = false
            searchActive = true
        }
        // Leaving search restores those views and clears the text. Clearing the text fires the
        // watcher with empty input while searchActive is still true, so the full list comes back
        // before the flag is reset.
        binding!!.btnSearchback.setOnClickListener {
            binding!!.txt.isVisible = false
            binding!!.heading.isVisible = true
            binding!!.allLang.isVisible = true
            binding!!.selectedLang.isVisible = true
            binding!!.searchText.isVisible = true
            binding!!.searchText.text = null
            binding!!.searchText.clearFocus()
            searchActive = false

        }
        binding!!.searchText.addTextChangedListener(object : TextWatcher {

            // Only resets the adapter when the text becomes empty during an active search.
            // Filtering itself happens in afterTextChanged.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.isNullOrEmpty()) {
                    if (searchActive) {
                        languageAdapter.setSearchResults(allLanguages, "")
                        binding!!.txt.isVisible = false
                    }
                }

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            // Does a case-insensitive substring match against every name. For example, "ISH"
            // lowers to "ish" and matches English, Spanish, Polish, Swedish and Turkish. The
            // lowered query is also passed to the adapter. With empty text, nothing is pushed to
            // the adapter here.
            override fun afterTextChanged(s: Editable) {
                filteredLanguages.clear()
                if (s.isNotEmpty()) {
                    for (language in allLanguages) {
                        if (language.lowercase(Locale.ROOT)
                                .contains(s.toString().lowercase(Locale.ROOT))
                        ) {
                            filteredLanguages.add(language)
                        }
                    }
                    languageAdapter.setSearchResults(
                        filteredLanguages,
                        s.toString().lowercase(Locale.ROOT)
                    )
                    binding!!.txt.isVisible = true
                } else {
                    binding!!.txt.isVisible = false
                }

                // Together with the branch above, txt ends up visible only when the query is
                // non-empty and nothing matched, for example "xyz".
                if (filteredLanguages.isNotEmpty()) {
                    binding!!.txt.isVisible = false
                }
            }
        })

        (activity as MainActivity?)?.logFirebaseEvent("languagefragment_oncreate")
        return binding!!.root
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onPause() {
        super.onPause()
        // Dismissing here stops the dialog from staying attached while the fragment is no longer
        // in the foreground.
        languageDialog?.dismiss()
    }

    override fun onStop() {
        super.onStop()
        // requireContext throws once the fragment is detached, so hiding the keyboard is wrapped
        // and failures are only printed.
        try {
            val inputMethodManager =
                requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(view?.windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onLanguageClick(index: Int) {
        (activity as MainActivity?)?.logFirebaseEvent("item_language_clicked")
        // index is a position in the adapter's current, possibly filtered, list, so it is
        // bounds-checked against that list rather than allLanguages.
        if (index in 0 until languageAdapter.languages.size) {
            if (clickEnabled){
                // Ignore further taps for a short while so the dialog opens only once
                clickEnabled = false
                Handler(Looper.getMainLooper()).postDelayed({
                    clickEnabled = true
                }, 700)
                val selectedLang = languageAdapter.languages[index]
                // Maps the tapped name back to its position in the full list, because the saved
                // setting stores full-list positions. For example, "Spanish" is at 3 even when it
                // is the only search result.
                val actualIndex = allLanguages.indexOf(selectedLang)
                // Tapping the language that is already saved opens no dialog.
                if (actualIndex != savevalue.getInt("checkLanguage")) {
                    languageDialog =
                        AlertDialog.Builder(
                            requireContext(),
                            R.style.CustomAlertDialog
                        )
                            .setTitle(getString(R.string.change_language))
                            .setMessage(getString(R.string.change_lang))
                            .setPositiveButton(
                                getString(R.string.allow),
                                ChangeLanguageListener(
                                    this@LanguageFragment,
                                    index
                                )
                            )
                            .setNegativeButton(
                                getString(R.string.cancel),
                                DismissDialogListener.instance
                            )
                            .create()
                    // Only the Allow and Cancel buttons can close the dialog; back presses and
                    // outside taps are ignored.
                    languageDialog?.setCancelable(false)
                    languageDialog?.show()

                    // The buttons are only created once the dialog is shown, so their colours are
                    // set after show(), using safe calls.
                    languageDialog?.getButton(DialogInterface.BUTTON_NEGATIVE)
                        ?.setTextColor(ContextCompat.getColor(requireContext(), R.color.textColor))
                    languageDialog?.getButton(DialogInterface.BUTTON_POSITIVE)
                        ?.setTextColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.colorSecondary
                            )
                        )

                }

            }
        }

    }

}
