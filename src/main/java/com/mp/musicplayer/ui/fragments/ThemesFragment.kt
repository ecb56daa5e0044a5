/*
 * Runs the theme picker screen, which shows theme previews in a ViewPager above a RecyclerView
 * list and switches between color themes (type 0) and skin themes (type 1). The saved choice lives
 * in the "Musicplayer" preferences under "ThemeType" and "theme". onCreateView builds the pager
 * and list for the saved type; onViewCreated then marks the tab, sets the background and fires a
 * tab click. Selection flows both ways: ThemeSelectListener moves the pager after a list tap, and
 * ThemePageListener updates the list, background and activity preview after a page change.
 * restoreSavedTheme reapplies the stored theme and leaves the screen.
 */
package com.mp.musicplayer.ui.fragments

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.mp.musicplayer.ui.MainActivity
import hi.ColorTabListener
import ji.ApplyThemeListener
import ji.NavigateBackListener
import ji.SkinTabListener
import ji.ThemeBackCallback
import sd.Savevalue
import xh.ThemeAdapter
import xh.ThemePagerAdapter
import zh.ThemesBinding

class ThemesFragment : Fragment() {

    /**
     * Set in onCreateView and read with !! here and by both listeners, so no view code may run
     * before the view is inflated.
     */
    var binding: ThemesBinding? = null

    /**
     * Rebuilt by setupThemeList and left null when the theme type is neither 0 nor 1.
     * ThemePageListener reaches it through ?. for that case.
     */
    var themeAdapter: ThemeAdapter? = null

    /**
     * Rebuilt by setupPager and refreshed by ThemeSelectListener after each list tap.
     */
    var pagerAdapter: ThemePagerAdapter? = null

    companion object {
        const val COLOR_THEME_TYPE = 0
    }

    /**
     * onResume and onPause check isInitialized before using this, so they do nothing on an
     * instance whose view was never created.
     */
    lateinit var backCallback: ThemeBackCallback

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ThemesBinding.inflate(inflater, container, false)
        backCallback = ThemeBackCallback(this)
        // Registered per view; onPause disables and removes it and onResume registers it again.
        requireActivity().onBackPressedDispatcher.addCallback(requireActivity(), backCallback)
        this.binding!!.themeBtnBack.setOnClickListener(NavigateBackListener(1, this))
        binding!!.applyTheme.setOnClickListener(ApplyThemeListener(this))
        binding!!.colorThemes.setOnClickListener(ColorTabListener(2, this))
        binding!!.skinThemes.setOnClickListener(SkinTabListener(1, this))
        activity?.let {
            val activity = it as MainActivity
            activity.logScreen("themes_fragment")
            activity.logEvent("themes_fragment_oncreate")
            activity.setupBlurView(binding!!.blurView)
            // A saved type other than 0 or 1 matches neither branch, which leaves the pager and
            // the list without adapters.
            val themeType = it.getSharedPreferences("Musicplayer", Context.MODE_PRIVATE).getInt("ThemeType", 0)
            when (themeType) {
                0 -> {
                    activity?.let {
                        it.logEvent("themefragment_colors")
                    }
                    setupPager(COLOR_THEME_TYPE)
                    setupThemeList(COLOR_THEME_TYPE)
                }

                1 -> {
                    activity?.let {
                        it.logEvent("themefragment_skins")
                    }
                    setupPager(1)
                    setupThemeList(1)
                }
            }
        }
        return binding!!.root
    }

    override fun onResume() {
        super.onResume()
        if (this::backCallback.isInitialized) {
            // Removing before adding keeps one callback from being registered twice, because
            // onCreateView already added it before the first resume. Setting isEnabled undoes the
            // disable done in onPause.
            backCallback.remove()
            backCallback.isEnabled = true
            requireActivity().onBackPressedDispatcher.addCallback(requireActivity(), backCallback)
        }
    }

    override fun onPause() {
        if (this::backCallback.isInitialized) {
            // Disabled and removed while paused, so back presses are not handled by this callback
            // during that time.
            backCallback.isEnabled = false
            backCallback.remove()
        }
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        activity?.let {
            // The single "theme" index is used with whichever list the saved type selects.
            val color = it.getSharedPreferences("Musicplayer", Context.MODE_PRIVATE).getInt("theme", 0)
            val type = it.getSharedPreferences("Musicplayer", Context.MODE_PRIVATE).getInt("ThemeType", 0)
            when (type) {
                0 -> {
                    binding!!.colorThemes.isSelected = true
                    binding!!.skinThemes.isSelected = false
                    (it as MainActivity).previewTheme(color)
                    binding!!.background.background= ResourcesCompat.getDrawable(resources, MainActivity.colorThemeList[color], null)

                }

                1 -> {
                    binding!!.colorThemes.isSelected = false
                    binding!!.skinThemes.isSelected = true
                    // For skins, only the background is set here; the activity preview comes from
                    // updateThemePreview at the end of this method.
                    binding!!.background.background= ResourcesCompat.getDrawable(resources,MainActivity.skinThemeList[color], null)

                }
            }
        }
        // A missing bundle or a missing key counts as false, so the color tab is clicked unless
        // the caller passed isTheme=true.
        val isTheme = arguments?.getBoolean("isTheme", false) == true
        if (isTheme) {
            // performClick runs the tab's click listener, set in onCreateView, just as a tap
            // would.
            binding!!.skinThemes.performClick()
        } else {
            binding!!.colorThemes.performClick()
        }
        // Runs after the click, so the tab colors and background follow whichever tab is selected
        // at this point.
        updateThemePreview()


    }

    fun restoreSavedTheme() {
        // Acts only while this fragment is the current destination, so a repeated call after the
        // pop does not pop another screen.
        val toRoutes = findNavController().currentDestination
        if (toRoutes != null && toRoutes.id == R.id.themesFragment) {
            activity?.let {
                // Re-reads the stored type and index and applies them to the activity, replacing
                // whatever preview paging had shown, before popping back.
                val themeType = Savevalue.getInt(it, "ThemeType")
                when (themeType) {
                    0 -> {
                        //color themes
                        (it as MainActivity).previewTheme( Savevalue.getInt(it, "theme"))
                        it.setAppBackground(MainActivity.colorThemeList[Savevalue.getInt(it, "theme")])
                    }

                    1 -> {
                        //skin themes
                        (it as MainActivity).previewTheme( Savevalue.getInt(it, "theme"))
                        it.setAppBackground(MainActivity.skinThemeList[Savevalue.getInt(it,"theme")])
                    }
                }
            }
            findNavController().popBackStack()
        }
    }

    fun toggleThemeType() {
        // Flips both flags. With exactly one tab selected this swaps the selection; if both flags
        // match, they flip together.
        binding!!.colorThemes.isSelected = !binding!!.colorThemes.isSelected
        binding!!.skinThemes.isSelected = !binding!!.skinThemes.isSelected
        updateThemePreview()
    }

    fun setupThemeList(themeType: Int) {
        // Cleared first, so a theme type other than 0 or 1 leaves no adapter and the RecyclerView
        // receives null.
        themeAdapter = null
        when (themeType) {
            COLOR_THEME_TYPE -> {
                themeAdapter = ThemeAdapter(MainActivity.colorThemeList)
            }

            1 -> {
                themeAdapter = ThemeAdapter(MainActivity.skinThemeList)
            }
        }

        binding!!.themesRv.adapter = themeAdapter
        binding!!.themesRv.setHasFixedSize(true)
        // The listener gets the same themeType, so its range check uses the list shown here.
        themeAdapter?.setListener(ThemeSelectListener(themeType, this))
        activity?.let { context ->
            val selectedPosition = context.getSharedPreferences("Musicplayer", Context.MODE_PRIVATE)
                .getInt("theme", 0)
            // Restores the saved index only if it fits the active list. For example, a saved index
            // of 7 with a five-item list leaves nothing selected and the list unscrolled.
            if (selectedPosition > -1 && (themeType == 0 && selectedPosition < MainActivity.colorThemeList.size || themeType == 1 && selectedPosition < MainActivity.skinThemeList.size)) {
                themeAdapter?.selectItem(selectedPosition)
                binding!!.themesRv.scrollToPosition(selectedPosition)
            }
        }
    }

    fun updateThemePreview() {
        activity?.let {
            // The colorThemes selected flag picks both the tab text colors and the list whose
            // drawable becomes the background.
            if (binding!!.colorThemes.isSelected) {

                // In light mode the selected tab's text is white and the other tab uses textColor.
                // Otherwise only colorThemes is set, to white, and skinThemes keeps its current
                // color.
                if (it.getSharedPreferences("Musicplayer", Context.MODE_PRIVATE)
                        .getBoolean("LightModeOn", false)
                ) {
                    binding!!.colorThemes.setTextColor(
                        ColorStateList.valueOf(
                            ResourcesCompat.getColor(
                                resources,
                                R.color.white,
                                null
                            )
                        )
                    )
                    binding!!.skinThemes.setTextColor(
                        ColorStateList.valueOf(
                            ResourcesCompat.getColor(
                                resources,
                                R.color.textColor,
                                null
                            )
                        )
                    )
                } else {
                    binding!!.colorThemes.setTextColor(
                        ColorStateList.valueOf(
                            ResourcesCompat.getColor(
                                resources,
                                R.color.white,
                                null
                            )
                        )
                    )
                }
                // The pager's current page index serves as the theme index for both the activity
                // preview and the background.
                val currentItem = binding!!.themesViewpager.currentItem
                (it as MainActivity).previewTheme(currentItem)
                binding!!.background.background =
                    ResourcesCompat.getDrawable(
                        resources,
                        MainActivity.colorThemeList[currentItem],
                        null
                    )


            } else {
                // Mirrors the color branch with the tab roles swapped. Outside light mode it still
                // sets only colorThemes.
                if (it.getSharedPreferences("Musicplayer", Context.MODE_PRIVATE)
                        .getBoolean("LightModeOn", false)
                ) {
                    binding!!.colorThemes.setTextColor(
                        ColorStateList.valueOf(
                            ResourcesCompat.getColor(
                                resources,
                                R.color.textColor,
                                null
                            )
                        )
                    )
                    binding!!.skinThemes.setTextColor(
                        ColorStateList.valueOf(
                            ResourcesCompat.getColor(
                                resources,
                                R.color.white,
                                null
                            )
                        )
                    )
                } else {
                    binding!!.colorThemes.setTextColor(
                        ColorStateList.valueOf(
                            ResourcesCompat.getColor(
                                resources,
                                R.color.white,
                                null
                            )
                        )
                    )
                }
                // The same page index is used here to index the skin list.
                val currentItem = binding!!.themesViewpager.currentItem
                (it as MainActivity).previewTheme(currentItem)
                binding!!.background.background =
                    ResourcesCompat.getDrawable(
                        resources,
                        MainActivity.skinThemeList[currentItem],
                        null
                    )

            }
        }
    }

    fun setupPager(themeType: Int) {
        // Cleared first, so an unknown theme type leaves the pager with no adapter.
        pagerAdapter = null
        activity?.let {
            when (themeType) {
                COLOR_THEME_TYPE -> {
                    pagerAdapter = ThemePagerAdapter(it, MainActivity.colorThemeList)
                }

                1 -> {
                    pagerAdapter = ThemePagerAdapter(it, MainActivity.skinThemeList)
                }
            }
            binding!!.themesViewpager.adapter = pagerAdapter
            activity?.let { context ->
                val selectedPosition = context.getSharedPreferences("Musicplayer", Context.MODE_PRIVATE)
                    .getInt("theme", 0)
                // Applies the same range check as setupThemeList, so an out-of-range saved index
                // leaves the pager on its default page.
                if (selectedPosition > -1 && (themeType == 0 && selectedPosition < MainActivity.colorThemeList.size || themeType == 1 && selectedPosition < MainActivity.skinThemeList.size)) {
                    // The saved page is set before the ThemePageListener below is attached, so
                    // this first jump is not reported to that listener.
                    binding!!.themesViewpager.currentItem = selectedPosition
                }
            }
            binding!!.themesViewpager.addOnPageChangeListener(ThemePageListener(themeType, this))
        }
    }
}
