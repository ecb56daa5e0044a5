/*
 * Shows a bottom sheet where the user picks a field and a direction for sorting the song list. The
 * current choice is read back from the stored "song_sort_order" preference, which holds a field
 * key followed by "ASC" or "DESC". The buttons and radio group are set to match it. Pressing Done
 * builds a new value of the same shape from the checked radio button and the selected direction,
 * stores it, closes the sheet and asks the shared library view model to reload songs. The view
 * binding exists only between onCreateView and onDestroyView.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.dialogs.sort

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.radiobutton.MaterialRadioButton
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.helper.ReloadType
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity
import com.pelnotra.mp3playerfree.audioplayerapp.ui.library.LibraryViewModel
import pc.AnalyticsLogger
import base.BaseDialogFragment
import databinding.DialogSortSongBinding
import ic.click as setClick
import jk.findNavController
import xc.SharedPrefUtils
import java.util.Locale

class SortSongDialog : BaseDialogFragment(7) {

    /**
     * Set in onCreateView and cleared in onDestroyView; reading binding outside that window throws
     * because of the non-null assertion.
     */
    private var _binding: DialogSortSongBinding? = null
    private val binding: DialogSortSongBinding get() = _binding!!

    val sharedPrefUtils: SharedPrefUtils by lazy { SharedPrefUtils.getInstance(requireContext()) }
    /**
     * Scoped to the activity, so the reload request reaches the same view model the song list
     * uses.
     */
    private val libraryViewModel: LibraryViewModel by activityViewModels()

    /**
     * Exactly one of ascOrder and descOrder is non-null once the view is set up, so "ascOrder ?:
     * descOrder" always yields the chosen direction word.
     */
    private var ascOrder: String? = null
    private var descOrder: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogSortSongBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Flushes pending analytics events whenever the sheet closes, whether through Done, Cancel
        // or a swipe.
        AnalyticsLogger.getInstance().flush()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Relies on the root view sitting inside a bottom-sheet container;
        // BottomSheetBehavior.from throws if the parent has no such behavior.
        val bottomSheet = view.parent as View
        BottomSheetBehavior.from(bottomSheet).apply {
            state = BottomSheetBehavior.STATE_EXPANDED
            // -1 is the library's automatic peek height; with skipCollapsed, dragging down
            // dismisses the sheet instead of stopping at a collapsed state.
            peekHeight = -1
            skipCollapsed = true
        }

        val sortOrder = sharedPrefUtils.sharedPreferences.getString("song_sort_order", "title").toString()

        // Loading the saved state and wiring the buttons only happen inside a MainActivity; in any
        // other host the controls stay unset and do nothing.
        activity?.let { act ->

            if (act is MainActivity) {
                with(binding) {
                    // The check is case-sensitive. For example, "artist_key DESC" selects the
                    // descending button, while "title" with no suffix falls to ascending.
                    if (sortOrder.contains("DESC")) {
                        descOrder = "DESC"
                        ascOrder = null
                        btnAscendingSort.isSelected = false
                        btnDescendingSort.isSelected = true
                    } else {
                        ascOrder = "ASC"
                        descOrder = null
                        btnAscendingSort.isSelected = true
                        btnDescendingSort.isSelected = false
                    }

                    when {
                        sortOrder.contains("title", true) -> {
                            rbTitleSort.isChecked = true
                        }
                        sortOrder.contains("artist_key", true) -> {
                            rbArtistSort.isChecked = true
                        }
                        sortOrder.contains("album_key", true) -> {
                            rbAlbumSort.isChecked = true
                        }
                        sortOrder.contains("year", true) -> {
                            rbYearSort.isChecked = true
                        }
                        sortOrder.contains("date_added", true) -> {
                            rbDateAddedSort.isChecked = true
                        }
                        sortOrder.contains("date_modified", true) -> {
                            rbLastModifiedSort.isChecked = true
                        }
                        sortOrder.contains("duration", true) -> {
                            rbDurationSort.isChecked = true
                        }
                        sortOrder.contains("composer", true) -> {
                            rbComposerSort.isChecked = true
                        }
                        sortOrder.contains("_size", true) -> {
                            rbSizeSort.isChecked = true
                        }
                    }
                }
            }

            if (act is MainActivity) {
                with(binding) {
                    // Both direction buttons only update the local fields and highlights; nothing
                    // is saved until Done is pressed.
                    btnAscendingSort.setClick("song sort dialog ascending btn") {
                        btnAscendingSort.isSelected = true
                        btnDescendingSort.isSelected = false
                        ascOrder = "ASC"
                        descOrder = null
                    }
                    btnDescendingSort.setClick("song sort dialog de btn") {
                        btnDescendingSort.isSelected = true
                        btnAscendingSort.isSelected = false
                        descOrder = "DESC"
                        ascOrder = null
                    }
                    btnDone.setClick("song sort dialog done btn") {
                        try {
                            try {
                                // With nothing checked, checkedRadioButtonId is -1, the lookup
                                // yields no view, and the cast throws. The catch swallows it, so
                                // nothing is saved and the sheet stays open.
                                val rb =
                                    (root.findViewById(rgSort.checkedRadioButtonId) as MaterialRadioButton)
                                val text = rb.text


                                // The choice is found by comparing the button's visible label with
                                // the localized resource strings, so the labels in the layout must
                                // match these resources exactly. For example, Year with ascending
                                // selected produces "year ASC".
                                when {
                                    text == act.resources.getString(R.string.title) -> {
                                        /* Title */
                                        applySortOrder("title ${ascOrder ?: descOrder}")
                                    }
                                    text == act.resources.getString(R.string.artist) -> {
                                        /* Artist */
                                        applySortOrder("artist_key ${ascOrder ?: descOrder}")
                                    }
                                    text == act.resources.getString(R.string.album) -> {
                                        /* Album */
                                        applySortOrder("album_key ${ascOrder ?: descOrder}")
                                    }
                                    text == act.resources.getString(R.string.year) -> {
                                        /* Year */
                                        applySortOrder("year ${ascOrder ?: descOrder}")
                                    }
                                    text == act.resources.getString(R.string.date_added) -> {
                                        /* Date Added */
                                        applySortOrder("date_added ${ascOrder ?: descOrder}")
                                    }
                                    text == act.resources.getString(R.string.last_modified) -> {
                                        /* Last Modified */
                                        applySortOrder("date_modified ${ascOrder ?: descOrder}")
                                    }
                                    text == act.resources.getString(R.string.duration) -> {
                                        /* Duration*/
                                        applySortOrder("duration ${ascOrder ?: descOrder}")
                                    }
                                    text == act.resources.getString(R.string.composer) -> {
                                        /* Composer */
                                        applySortOrder("composer ${ascOrder ?: descOrder}")
                                    }
                                    text == act.resources.getString(R.string.size) -> {
                                        /* Size */
                                        applySortOrder("_size ${ascOrder ?: descOrder}")
                                    }
                                }
                            } catch (_: Exception) {}
                        } catch (_: Exception) {}
                    }
                    btnCancel.setClick("song sort dialog cancel btn") {
                        // Closes the sheet without touching the stored preference.
                        findNavController()?.navigateUp()
                    }
                }
            }

        }

        val lastLang = sharedPrefUtils.sharedPreferences.getString("app_language", "").toString()
        // The stored language tag is turned into a Locale only to ask whether its script runs
        // right to left.
        val localeLang = Locale(lastLang)
        val isRtl =
            TextUtils.getLayoutDirectionFromLocale(localeLang) == View.LAYOUT_DIRECTION_RTL
        val leftToRight = if (isRtl) false else true

        // The radio buttons take the direction opposite to the app language
        val viewDirection = if (leftToRight) {
            View.LAYOUT_DIRECTION_RTL
        } else {
            View.LAYOUT_DIRECTION_LTR
        }
        binding.rbTitleSort.layoutDirection = viewDirection
        binding.rbArtistSort.layoutDirection = viewDirection
        binding.rbAlbumSort.layoutDirection = viewDirection
        binding.rbYearSort.layoutDirection = viewDirection
        binding.rbDateAddedSort.layoutDirection = viewDirection
        binding.rbLastModifiedSort.layoutDirection = viewDirection
        binding.rbDurationSort.layoutDirection = viewDirection
        binding.rbComposerSort.layoutDirection = viewDirection
        binding.rbSizeSort.layoutDirection = viewDirection
    }

    /**
     * The new value is written to preferences before the sheet is closed and before the song
     * reload is requested.
     */
    fun applySortOrder(sortOrder: String){
        sharedPrefUtils.putString("song_sort_order", sortOrder)
        findNavController()?.navigateUp()
        libraryViewModel.reLoad(what = ReloadType.Songs)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept alive by the fragment.
        _binding = null
    }

}
