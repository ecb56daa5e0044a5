/*
 * Shows a bottom sheet for choosing how the artist list is sorted. It reads the stored
 * "artist_sort_order" preference to preselect a direction and the Title option. It tracks the
 * chosen direction in two mutually exclusive fields. Done writes the new order back to
 * preferences, closes the sheet and asks the shared LibraryViewModel to reload artists.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.dialogs.sort

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import base.BaseDialogFragment
import ic.ClickHelper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.radiobutton.MaterialRadioButton
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity
import com.pelnotra.mp3playerfree.audioplayerapp.ui.library.LibraryViewModel
import dagger.hilt.android.AndroidEntryPoint
import databinding.DialogSortArtistBinding
import jk.FragmentNavController
import xc.SharedPrefUtils
import java.util.Locale

@AndroidEntryPoint
class SortArtistDialog : BaseDialogFragment() {

    private var binding: DialogSortArtistBinding? = null
    /**
     * Exactly one of these and descendingOrder is non-null once onViewCreated has run inside
     * MainActivity; Done reads whichever is set as the SQL-style direction suffix.
     */
    private var ascendingOrder: String? = null
    private var descendingOrder: String? = null
    /**
     * Scoped to the activity, so the reload request reaches the same view model the library screen
     * observes.
     */
    private val libraryViewModel by activityViewModels<LibraryViewModel>()

    val sharedPrefUtils: SharedPrefUtils by lazy { SharedPrefUtils.getInstance(requireContext()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before the dialog is built, for SheetDialog to apply.
        setStyle(STYLE_NORMAL, R.style.SheetDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        DialogSortArtistBinding.inflate(inflater, container, false).also {
            binding = it
            // Returns from onCreateView inside the also block, handing back the freshly bound
            // root.
            return binding?.root
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view tree; any binding!! access after this point would
        // throw.
        binding = null
    }

    override fun onDismiss(dialog: android.content.DialogInterface) {
        super.onDismiss(dialog)
        MainActivity.exitApplication()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val parent = view.parent as View
        // Opening fully expanded with skipCollapsed makes the sheet skip the half-height collapsed
        // state, both on show and on swipe down.
        val bottomSheetBehavior = BottomSheetBehavior.from(parent)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheetBehavior.skipCollapsed = true

        // With nothing stored, the order falls back to "artist_key ASC", so Ascending and Title
        // start selected.
        val currentOrder = sharedPrefUtils.prefs.getString(
            "artist_sort_order",
            "artist_key ASC"
        ).toString()
        if (activity != null) {
            if (activity is MainActivity) {
                with(binding!!) {
                    // A plain substring test: "artist_key DESC" selects Descending; anything
                    // without "DESC" selects Ascending.
                    val isDescending = currentOrder.contains("DESC")
                    if (isDescending) {
                        descendingOrder = "DESC"
                        ascendingOrder = null
                        btnAscendingSort.isSelected = false
                        btnDescendingSort.isSelected = true
                    } else {
                        ascendingOrder = "ASC"
                        descendingOrder = null
                        btnAscendingSort.isSelected = true
                        btnDescendingSort.isSelected = false
                    }
                    // Title is checked only when the stored key is artist_key, ignoring case;
                    // otherwise the radio group keeps its layout default.
                    if (currentOrder.contains("artist_key", ignoreCase = true)) {
                        rbTitleSort.isChecked = true
                    }
                }
            }
        }

        val currentActivity = activity
        if (currentActivity != null) {
            if (currentActivity is MainActivity) {
                with(binding!!) {

                    // Each direction button flips both buttons' selected state and both order
                    // fields together, so they never disagree.
                    ClickHelper.setOnClick(btnAscendingSort,
                        "artist sort dialog ascending btn"
                    ) {
                        btnAscendingSort.isSelected = true
                        btnDescendingSort.isSelected = false
                        ascendingOrder = "ASC" // Set ascending order
                        descendingOrder = null // Clear descending order
                    }

                    ClickHelper.setOnClick(btnDescendingSort,
                        "artist sort dialog de btn"
                    ) {
                        btnDescendingSort.isSelected = true
                        btnAscendingSort.isSelected = false
                        descendingOrder = "DESC" // Set descending order
                        ascendingOrder = null // Clear ascending order
                    }

                    ClickHelper.setOnClick(btnDone,
                        "artist sort dialog done btn"
                    ) {
                        // The checked radio button is matched by its label text, so only the Title
                        // option saves anything; any other choice leaves the sheet open.
                        val selectedId: Int = rgSort.checkedRadioButtonId
                        val rbSelected: MaterialRadioButton =
                            root.findViewById<View>(selectedId) as MaterialRadioButton
                        if (rbSelected.text == currentActivity.resources.getString(R.string.title)) {
                            val order = ascendingOrder ?: descendingOrder
                            // For example, after tapping Descending, order is "DESC" and the
                            // stored value becomes "artist_key DESC".
                            val sortOrder = "artist_key $order"
                            sharedPrefUtils.putString("artist_sort_order", sortOrder)
                            FragmentNavController.findNavControllerSafely(this@SortArtistDialog)?.navigateUp()
                            // The reload runs after saving, so the artist list is rebuilt with the
                            // new preference.
                            libraryViewModel.reload(com.pelnotra.mp3playerfree.audioplayerapp.helper.ReloadType.Artists)
                        }
                    }

                    ClickHelper.setOnClick(btnCancel,
                        "artist sort dialog cancel btn"
                    ) {
                        FragmentNavController.findNavControllerSafely(this@SortArtistDialog)?.navigateUp()
                    }
                }
            }
        }
        val language = sharedPrefUtils.prefs.getString("app_language", "").toString()
        // The direction comes from the language saved in the app's preferences rather than the
        // device locale.
        val isRTL = TextUtils.getLayoutDirectionFromLocale(Locale(language)) != View.LAYOUT_DIRECTION_LTR
        // The radio button is laid out opposite to the language direction
        binding!!.rbTitleSort.layoutDirection =
            if (isRTL) View.LAYOUT_DIRECTION_LTR else View.LAYOUT_DIRECTION_RTL
    }
}
