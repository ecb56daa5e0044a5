/*
 * A bottom-sheet dialog lets the user choose how albums are ordered: by title, track count or
 * year, ascending or descending. When the view is created, it reads the saved "album_sort_order"
 * string, preselects the direction buttons and a radio button from it, and sets up click
 * listeners. The direction buttons update the ascendingSort/descendingSort pair. The done button
 * joins the checked field's column name with that direction and passes the result to
 * applySortOrder. applySortOrder saves the string, navigates up and asks the activity-shared
 * LibraryViewModel to reload albums, while cancel only navigates up.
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
import databinding.FragmentHomeBinding
import base.BaseDialogFragment
import ic.clickWithTryCatch
import jk.findNavController
import java.util.Locale
import pc.AnalyticsLogger
import xc.SharedPrefUtils

class SortAlbumDialog : BaseDialogFragment(3) {

    /**
     * Non-null only between onCreateView and onDestroyView, which the binding!! uses in
     * onViewCreated and the click handlers rely on.
     */
    private var binding: FragmentHomeBinding? = null

    /**
     * Scoped to the hosting activity, so forceReload reaches the same instance that other
     * fragments of that activity get.
     */
    private val libraryViewModel: LibraryViewModel by activityViewModels()


    val sharedPrefUtils: SharedPrefUtils by lazy { SharedPrefUtils.getInstance(requireContext()) }


    /**
     * Holds "ASC" when ascending is chosen; each handler sets one of this pair and clears the
     * other, so `ascendingSort ?: descendingSort` yields the single chosen direction.
     */
    private var ascendingSort: String? = null
    private var descendingSort: String? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The dialog_sort_album layout is bound through FragmentHomeBinding, so that layout must
        // contain the views the binding refers to.
        val view = inflater.inflate(R.layout.dialog_sort_album, parent, false)
        binding = FragmentHomeBinding.bind(view)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val mainActivity = MainActivity.instance
        AnalyticsLogger.getInstance().onDialogDismissed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The sheet container is the view's parent; expanding it with skipCollapsed makes it open
        // fully and skip the collapsed state when dragged down.
        val bottomSheetBehavior = BottomSheetBehavior.from(view.parent as View)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        bottomSheetBehavior.peekHeight = BottomSheetBehavior.PEEK_HEIGHT_AUTO
        bottomSheetBehavior.skipCollapsed = true

        // Falls back to "album_key ASC" when nothing is saved, which preselects ascending and the
        // title option.
        val sortOptionsString = sharedPrefUtils.sharedPreferences.getString(
            "album_sort_order", "album_key ASC"
        ).toString()

        // SET
        if (activity is MainActivity) {
            with(binding!!) {

                // sort type
                if (sortOptionsString.contains("DESC")) {
                    // A plain substring test, so any saved order containing "DESC" selects
                    // descending and everything else selects ascending; for example, "year DESC"
                    // selects descending here and checks rbYearSort below.
                    descendingSort = "DESC"
                    ascendingSort = null
                    btnDescendingSort.isSelected = true
                    btnAscendingSort.isSelected = false
                } else {
                    ascendingSort = "ASC"
                    descendingSort = null
                    btnAscendingSort.isSelected = true
                    btnDescendingSort.isSelected = false
                }

                // F: Sort By Album
                if (sortOptionsString.contains("album_key", true)) {
                    // Fields are tested case-insensitively in the order album_key, numsongs, year,
                    // and the first match wins.
                    rbTitleSort.isChecked = true
                } else if (sortOptionsString.contains("numsongs", true)) {
                    rbTrackCountSort.isChecked = true
                } else if (sortOptionsString.contains("year", true)) {
                    rbYearSort.isChecked = true
                }
            }
        }

        //LISTENER
        val currentActivity = activity
        if (currentActivity is MainActivity) {
            with(binding!!) {

                //F: Sorting Order Apply Click
                // ASCENDING & DESCENDING SORT ORDER
                btnAscendingSort.clickWithTryCatch("album sort dialog ascending btn") {
                    btnAscendingSort.isSelected = true
                    btnDescendingSort.isSelected = false
                    ascendingSort = "ASC"
                    descendingSort = null
                }
                btnDescendingSort.clickWithTryCatch("album sort dialog de btn") {
                    btnDescendingSort.isSelected = true
                    btnAscendingSort.isSelected = false
                    descendingSort = "DESC"
                    ascendingSort = null
                }


                // F: Dialog Button Actions
                btnDone.clickWithTryCatch("album sort dialog done btn") {
                    val actRlb = rgSort.checkedRadioButtonId
                    // The checked button is matched by its displayed text against localized
                    // strings, so its label must equal R.string.title, track_count or year
                    // exactly, or nothing is applied.
                    val action: MaterialRadioButton = root.findViewById(actRlb)
                    val nActionName = action.text

                    if(nActionName==currentActivity.resources.getString(R.string.title)) {
                        val orderBy = ascendingSort ?: descendingSort
                        applySortOrder("album_key $orderBy")
                    }
                    else if(nActionName==currentActivity.resources.getString(R.string.track_count)) {
                        val orderBy = ascendingSort ?: descendingSort
                        // For example, descending plus the track count option produces "numsongs
                        // DESC".
                        applySortOrder("numsongs $orderBy")
                    }
                    else if(nActionName==currentActivity.resources.getString(R.string.year)) {
                        val orderBy = ascendingSort ?: descendingSort
                        applySortOrder("year $orderBy")
                    }
                }
                btnCancel.clickWithTryCatch("album sort dialog cancel btn") {
                    val navController = findNavController()
                    // navigateUp runs only if a controller is found, and it closes the dialog
                    // without saving anything.
                    navController?.navigateUp()
                }

            }
        }

        // Radio buttons take the opposite of the app language's layout direction
        val currentLanguage = sharedPrefUtils.sharedPreferences.getString("app_language", "").toString()
        // An RTL app language gives the radio buttons LTR direction and an LTR language gives them
        // RTL, so they always take the opposite of the app language.
        val isRtlLocale = TextUtils.getLayoutDirectionFromLocale(Locale(currentLanguage)) != View.LAYOUT_DIRECTION_LTR
        val radioDirection = if (isRtlLocale) View.LAYOUT_DIRECTION_LTR else View.LAYOUT_DIRECTION_RTL
        with(binding!!) {
            // Sort By Album
            rbTitleSort.layoutDirection =radioDirection
            rbTrackCountSort.layoutDirection =radioDirection
            rbYearSort.layoutDirection =radioDirection
        }
    }

    fun applySortOrder(sortOrder: String) {
        //Save the SortOrder to SP
        sharedPrefUtils.saveString("album_sort_order", sortOrder)
        //dismiss the sort album dialog
        val navController = findNavController()
        // The order is saved before forceReload is called, so the preference already holds the new
        // value when the reload is requested.
        navController?.navigateUp()
        libraryViewModel.forceReload(ReloadType.Albums)
    }

}
