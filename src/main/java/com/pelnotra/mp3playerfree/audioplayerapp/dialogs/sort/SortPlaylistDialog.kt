/*
 * Shows a bottom-sheet dialog where the user picks how playlists are sorted: by title or by track
 * count, ascending or descending. The choice is stored in shared preferences under
 * "playlist_sort_order" as a column name, a space and ASC or DESC. onCreateView builds the
 * binding, and onViewCreated reads the stored value to preset the controls and wires the buttons.
 * The direction buttons keep ascOrder and descOrder up to date, and Done turns them plus the
 * checked radio button into the string that saveSortOrder stores. saveSortOrder then closes the
 * dialog and asks the activity-scoped LibraryViewModel to reload playlists.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.dialogs.sort

import pc.AnalyticsLogger
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBindings
import base.BaseDialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButton
import com.google.android.material.radiobutton.MaterialRadioButton
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.helper.ReloadType
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity
import com.pelnotra.mp3playerfree.audioplayerapp.ui.library.LibraryViewModel
import databinding.SearchFragmentBinding
import ic.setOnClick as onClick
import jk.navController
import xc.SharedPrefUtils
import java.util.Locale

class SortPlaylistDialog : BaseDialogFragment(5) {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the binding!! reads in onViewCreated
     * and in the click handlers rely on the view still existing.
     */
    private var binding: SearchFragmentBinding? = null
    /**
     * Lazy because requireContext throws before the fragment is attached; the first access happens
     * in onViewCreated.
     */
    private val sharedPrefUtils: SharedPrefUtils by lazy { SharedPrefUtils.getInstance(requireContext()) }
    /**
     * Scoped to the host activity, so the reload requested in saveSortOrder goes to the same
     * instance any other fragment of that activity obtains this way.
     */
    private val viewModel: LibraryViewModel by activityViewModels()
    /**
     * Each branch that sets one of these two also sets the other to null, and Done reads ascOrder
     * ?: descOrder to get the direction word.
     */
    private var descOrder: String? = null
    private var ascOrder: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val view: View =
            inflater.inflate(R.layout.dialog_sort_playlist, container, false)

        // Looks up every child view; the first one that is missing gets reported below
        var missingId = R.id.ascendingDescendingLayout
        // missingId is updated just before each lookup, so when a return@lookup leaves this block
        // it still holds the ID of the lookup that failed.
        run lookup@{
            val ascendingDescendingLayout =
                ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.ascendingDescendingLayout) ?: return@lookup
            missingId = R.id.btnAscendingSort
            val btnAscendingSort = ViewBindings.findChildViewById<TextView>(view, R.id.btnAscendingSort) ?: return@lookup
            missingId = R.id.btnCancel
            val btnCancel = ViewBindings.findChildViewById<MaterialButton>(view, R.id.btnCancel) ?: return@lookup
            missingId = R.id.btnDescendingSort
            val btnDescendingSort = ViewBindings.findChildViewById<TextView>(view, R.id.btnDescendingSort) ?: return@lookup
            missingId = R.id.btnDone
            val btnDone = ViewBindings.findChildViewById<MaterialButton>(view, R.id.btnDone) ?: return@lookup
            missingId = R.id.line1
            val line1 = ViewBindings.findChildViewById<View>(view, R.id.line1) ?: return@lookup
            missingId = R.id.rbTitleSort
            val rbTitleSort = ViewBindings.findChildViewById<MaterialRadioButton>(view, R.id.rbTitleSort) ?: return@lookup
            missingId = R.id.rbTrackCountSort
            val rbTrackCountSort =
                ViewBindings.findChildViewById<MaterialRadioButton>(view, R.id.rbTrackCountSort) ?: return@lookup
            missingId = R.id.rgSort
            val rgSort = ViewBindings.findChildViewById<RadioGroup>(view, R.id.rgSort) ?: return@lookup
            missingId = R.id.textView
            val textView = ViewBindings.findChildViewById<TextView>(view, R.id.textView) ?: return@lookup
            missingId = R.id.view2
            val view2 = ViewBindings.findChildViewById<View>(view, R.id.view2) ?: return@lookup

            // The cast requires the layout's root to be a ConstraintLayout, otherwise it throws
            // ClassCastException.
            val root = view as ConstraintLayout
            binding = SearchFragmentBinding(
                root, ascendingDescendingLayout, btnAscendingSort,
                btnCancel, btnDescendingSort, btnDone, line1, rbTitleSort, rbTrackCountSort, rgSort,
                textView, view2, 3
            )
            // This return leaves onCreateView itself, so the throw below runs only after a lookup
            // came back null.
            return root
        }

        // getResourceName gives the full "package:type/entry" form, which makes the message name
        // the exact view.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        MainActivity.instance?.run {
        }

        // Logged on every dismissal, after the base class has handled it.
        AnalyticsLogger.getInstance().logDialogDismissed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The inflated view sits inside the bottom-sheet container, so its parent drives the
        // sheet. With skipCollapsed, a drag down hides the sheet instead of stopping at the
        // collapsed height.
        BottomSheetBehavior.from(view.parent as View).run {
            state = BottomSheetBehavior.STATE_EXPANDED
            peekHeight = BottomSheetBehavior.PEEK_HEIGHT_AUTO
            skipCollapsed = true
        }

        // When nothing has been saved yet, the stored value counts as "name ASC".
        val sortOrder = sharedPrefUtils
            .prefs
            .getString("playlist_sort_order", "name ASC")
            .toString()

        activity?.let {
            if (it is MainActivity) {
                val binding = binding!!
                when {
                    // The direction test is case-sensitive and anything without "DESC" counts as
                    // ascending. For example, "playlist_song_count DESC" selects the descending
                    // button here and checks the track-count radio below.
                    sortOrder.contains("DESC") -> {
                        descOrder = "DESC"
                        ascOrder = null

                        binding.btnAscendingSort.isSelected =
                            false

                        binding.btnDescendingSort.isSelected =
                            true
                    }
                    else -> {
                        ascOrder = "ASC"
                        descOrder = null

                        binding.btnAscendingSort.isSelected =
                            true

                        binding.btnDescendingSort.isSelected =
                            false
                    }
                }

                when {
                    // The column tests ignore case, and "name" is tried first. If neither matches,
                    // the radio buttons keep their layout state.
                    sortOrder.contains("name", true) -> {
                        binding.rbTitleSort.isChecked = true
                    }
                    sortOrder.contains("playlist_song_count", true) -> {
                        binding.rbTrackCountSort.isChecked = true
                    }
                }
            }
        }

        // Click handlers are installed only when the host is MainActivity, like the presets above.
        activity?.let { hostActivity ->
            if (hostActivity is MainActivity) {
                val binding = binding!!
                // The two direction handlers keep the selected states mutually exclusive and
                // mirror them in ascOrder and descOrder.
                binding.btnAscendingSort.onClick("playlist sort dialog ascending btn") {
                    binding.btnAscendingSort.isSelected =
                        true

                    binding.btnDescendingSort.isSelected =
                        false

                    ascOrder = "ASC"
                    descOrder = null
                }

                binding.btnDescendingSort.onClick("playlist sort dialog de btn") {
                    binding.btnDescendingSort.isSelected =
                        true

                    binding.btnAscendingSort.isSelected =
                        false

                    descOrder = "DESC"
                    ascOrder = null
                }

                binding.btnDone.onClick("playlist sort dialog done btn") {
                    // The column is chosen by comparing the checked button's visible text with the
                    // string resources. For example, Title with descending saves "name DESC". If
                    // neither text matches, nothing is saved and the dialog stays open.
                    val id = binding.rgSort.checkedRadioButtonId
                    val checkedButton = binding.root.findViewById<View>(id) as MaterialRadioButton
                    val tag = checkedButton.text

                    when {
                        tag == hostActivity.resources.getString(R.string.title) -> {
                            saveSortOrder("name ${ascOrder ?: descOrder}")
                        }
                        tag == hostActivity.resources.getString(R.string.track_count) -> {
                            saveSortOrder("playlist_song_count ${ascOrder ?: descOrder}")
                        }
                    }
                }

                binding.btnCancel.onClick("playlist sort dialog cancel btn") {
                    // Leaves without writing the preference or requesting a reload.
                    navController()?.navigateUp()
                }
            }
        }

        val language = sharedPrefUtils
            .prefs
            .getString("app_language", "")
            .toString()

        // Radio buttons take the direction opposite to the app language's
        val txtDirection =
            if (TextUtils.getLayoutDirectionFromLocale(Locale(language)) == View.LAYOUT_DIRECTION_RTL) {
                View.LAYOUT_DIRECTION_LTR
            } else {
                View.LAYOUT_DIRECTION_RTL
            }

        // Both radio buttons get the same direction so they stay aligned with each other.
        binding!!.rbTitleSort.layoutDirection = txtDirection
        binding!!.rbTrackCountSort.layoutDirection = txtDirection
    }

    /**
     * Writes the new value before closing the dialog and requesting the reload. The value uses the
     * same "column direction" format that onViewCreated parses.
     */
    private fun saveSortOrder(sortOrder: String) {
        sharedPrefUtils.putString("playlist_sort_order", sortOrder)
        navController()?.navigateUp()

        viewModel.reload(ReloadType.Playlists)
    }
}
