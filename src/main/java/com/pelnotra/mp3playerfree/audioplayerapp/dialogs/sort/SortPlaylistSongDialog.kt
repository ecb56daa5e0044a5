/*
 * Lets the user pick a field and a direction for sorting playlist songs, stored as one preference
 * string such as "title DESC" under "playlist_song_sort_order", with "custom ASC" as the default.
 * onViewCreated reads that string to preselect a radio button and a direction button, wires the
 * click listeners, sets radio layout direction from the app language, and last records the order
 * it saw. Done builds "<field> <direction>" and saves it through applySortOrder, while Cancel only
 * navigates up. onDismiss then compares the stored string with that recorded one to decide whether
 * to report a sort change.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.dialogs.sort

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import base.BaseDialogFragment
import ic.ClickHelper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.radiobutton.MaterialRadioButton
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity
import databinding.DialogSortPlaylistSongBinding
import java.util.Locale
import jk.findNavController
import pc.AnalyticsLogger
import xc.SharedPrefUtils

class SortPlaylistSongDialog : BaseDialogFragment(6) {
    private var _binding: DialogSortPlaylistSongBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws,
     * because _binding is null there.
     */
    private val binding get() = _binding!!

    val sharedPrefUtils: SharedPrefUtils by lazy { SharedPrefUtils.getInstance(requireContext()) }

    /**
     * Once the view is set up, one of these holds "ASC" or "DESC" and the other is null, so the
     * Done handler's ascendingSort ?: descendingSort always yields the direction picked last.
     */
    private var ascendingSort: String? = null
    private var descendingSort: String? = null
    /**
     * Stays null until the end of onViewCreated, so a dismiss before setup finished skips the
     * change report in onDismiss.
     */
    var originalSortOrder: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val inflated = DialogSortPlaylistSongBinding.inflate(inflater, container, false)
        _binding = inflated
        return inflated.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here stops the fragment from holding views after they are
        // destroyed.
        _binding = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        // If the dialog opened on "custom ASC" and Done saved "title DESC", the strings differ and
        // a change is reported; after Cancel the stored value is unchanged and nothing is
        // reported.
        if (originalSortOrder != null && originalSortOrder != sharedPrefUtils.sharedPreferences.getString("playlist_song_sort_order", "custom ASC").toString()) {
            AnalyticsLogger.getInstance().onSortOrderChanged(null)
        }

        // Runs on every dismiss, whether or not the order changed.
        AnalyticsLogger.getInstance().applyFullScreenSetting()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (view.parent as View).let {
            // Treats the parent view as the bottom sheet and opens it fully expanded with the
            // collapsed state skipped.
            BottomSheetBehavior.from<View>(it).apply {
                state = BottomSheetBehavior.STATE_EXPANDED
                peekHeight = -1
                skipCollapsed = true
            }
        }

        val sort =
            sharedPrefUtils.sharedPreferences.getString("playlist_song_sort_order", "custom ASC")
                .toString()

        activity?.let { it ->
            if (it is MainActivity) {
                val binding = binding
                val ascendingBtn = binding.btnAscendingSort
                val descendingBtn = binding.btnDescendingSort
                // The check is case-sensitive: only strings containing "DESC" count as descending,
                // and anything else, the default included, selects ascending.
                if (sort.contains("DESC")) {
                    descendingSort = "DESC"
                    ascendingSort = null

                    ascendingBtn.isSelected = false
                    descendingBtn.isSelected = true
                } else {
                    ascendingSort = "ASC"
                    descendingSort = null

                    ascendingBtn.isSelected = true
                    descendingBtn.isSelected = false
                }

                // Matching ignores case, and the first keyword found wins in this order; a stored
                // string with none of these keywords leaves every radio button unchecked.
                if (sort.contains("custom", true)) {
                    binding.rbCustomSort.isChecked = true
                } else if (sort.contains("title", true)) {
                    binding.rbTitleSort.isChecked = true
                } else if (sort.contains("artist", true)) {
                    binding.rbArtistSort.isChecked = true
                } else if (sort.contains("album", true)) {
                    binding.rbAlbumSort.isChecked = true
                } else if (sort.contains("year", true)) {
                    binding.rbYearSort.isChecked = true
                } else if (sort.contains("last_modified", true)) {
                    binding.rbLastModifiedSort.isChecked = true
                } else if (sort.contains("duration", true)) {
                    binding.rbDurationSort.isChecked = true
                } else if (sort.contains("composer", true)) {
                    binding.rbComposerSort.isChecked = true
                }
            }
        }

        activity?.let { activity ->

            if (activity is MainActivity) {
                binding.apply {
                    // Each direction button selects itself, clears the other, and swaps which
                    // direction field is non-null.
                    ClickHelper.setSafeClickListener(btnAscendingSort,"song sort dialog ascending btn") {
                        btnAscendingSort.isSelected = true
                        btnDescendingSort.isSelected = false
                        ascendingSort = "ASC"
                        descendingSort = null
                    }
                    ClickHelper.setSafeClickListener(btnDescendingSort,"song sort dialog de btn")  {
                        btnDescendingSort.isSelected = true
                        btnAscendingSort.isSelected = false
                        descendingSort = "DESC"
                        ascendingSort = null
                    }

                    ClickHelper.setSafeClickListener(btnDone,"song sort dialog done btn") {
                        // The checked radio button is found by id and matched by its visible label
                        // against string resources, so labels and resources must stay in step. A
                        // label that matches no branch saves nothing and leaves the dialog open.
                        val btn: View = root.findViewById(rgSort.checkedRadioButtonId)
                        val checkedName = (btn as MaterialRadioButton).text
                        when (checkedName) {
                            activity.resources.getString(R.string.custom) -> {
                                // ascendingSort is used if set, otherwise descendingSort; for
                                // example, after pressing descending this gives "DESC" and saves
                                // "custom DESC".
                                val sort = ascendingSort ?: descendingSort
                                applySortOrder("custom $sort")
                            }

                            activity.resources.getString(R.string.title) -> {
                                val sort = ascendingSort ?: descendingSort
                                applySortOrder("title $sort")
                            }

                            activity.resources.getString(R.string.artist) -> {
                                val sort = ascendingSort ?: descendingSort
                                applySortOrder("artist $sort")
                            }

                            activity.resources.getString(R.string.album) -> {
                                val sort = ascendingSort ?: descendingSort
                                applySortOrder("album $sort")
                            }

                            activity.resources.getString(R.string.year) -> {
                                val sort = ascendingSort ?: descendingSort
                                applySortOrder("year $sort")
                            }

                            activity.resources.getString(R.string.last_modified) -> {
                                val sort = ascendingSort ?: descendingSort
                                applySortOrder("last_modified $sort")
                            }

                            activity.resources.getString(R.string.duration) -> {
                                val sort = ascendingSort ?: descendingSort
                                applySortOrder("duration $sort")
                            }

                            activity.resources.getString(R.string.composer) -> {
                                val sort = ascendingSort ?: descendingSort
                                applySortOrder("composer $sort")
                            }
                        }
                    }
                    ClickHelper.setSafeClickListener(btnCancel,"song sort dialog cancel btn") {
                        // Leaves the preference untouched, so the onDismiss comparison finds no
                        // change.
                        findNavController()?.navigateUp()
                    }
                }

            }
        }

        // The language code is read only to get its layout direction; isEnglish is true for any
        // left-to-right language, not just English.
        val appLanguage =
            sharedPrefUtils.sharedPreferences.getString("app_language", "").toString()
        val locale = Locale(appLanguage)
        val isEnglish =
            TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_LTR
        // Radio buttons use the opposite direction of the app language so the button sits at the far side
        binding.apply {
            rbCustomSort.layoutDirection = if (isEnglish) View.LAYOUT_DIRECTION_RTL
            else View.LAYOUT_DIRECTION_LTR

            rbTitleSort.layoutDirection = if (isEnglish) View.LAYOUT_DIRECTION_RTL
            else View.LAYOUT_DIRECTION_LTR

            rbArtistSort.layoutDirection = if (isEnglish) View.LAYOUT_DIRECTION_RTL
            else View.LAYOUT_DIRECTION_LTR

            rbAlbumSort.layoutDirection = if (isEnglish) View.LAYOUT_DIRECTION_RTL
            else View.LAYOUT_DIRECTION_LTR

            rbYearSort.layoutDirection = if (isEnglish) View.LAYOUT_DIRECTION_RTL
            else View.LAYOUT_DIRECTION_LTR

            rbLastModifiedSort.layoutDirection = if (isEnglish) View.LAYOUT_DIRECTION_RTL
            else View.LAYOUT_DIRECTION_LTR

            rbDurationSort.layoutDirection = if (isEnglish) View.LAYOUT_DIRECTION_RTL
            else View.LAYOUT_DIRECTION_LTR

            rbComposerSort.layoutDirection = if (isEnglish) View.LAYOUT_DIRECTION_RTL
            else View.LAYOUT_DIRECTION_LTR
        }

        // Read after the UI is set up, this is the baseline onDismiss compares against; until Done
        // writes a new value, it equals the stored string.
        originalSortOrder =  sharedPrefUtils.sharedPreferences.getString("playlist_song_sort_order", "custom ASC").toString()

    }

    /**
     * Writes the new order and then navigates up, so the preference already holds the new value
     * when the dismiss comparison runs.
     */
    private fun applySortOrder(sortOrder: String) {
        (sharedPrefUtils).putString("playlist_song_sort_order", sortOrder)

        findNavController()?.navigateUp()
    }
}
