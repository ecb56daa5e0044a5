/*
 * A fragment that shows two lists of theme drawables from AppThemesViewModel, skin and background.
 * Each list appears both in a RecyclerView adapter and in a ViewPager2 slider, and two tab buttons
 * switch between them. The "themeType" argument picks the starting list and tab: "event" means
 * skin, and anything else, null included, means color. Apply writes the choice and the pager's
 * current position to preferences, finishes the task's activities and starts MainActivity again.
 * onCreateView must succeed before onViewCreated runs, because the views getter dereferences
 * _views; onDestroyView clears it.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.ui.settings.visual

import xb.AdHelper
import pc.AnalyticsLogger
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import ic.click
import com.bumptech.glide.DebugLogger
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.adapters.AppThemesAdapter as AppThemeAdapter
import com.pelnotra.mp3playerfree.audioplayerapp.ads.nativeAd.NativeAdView
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity
import com.pelnotra.mp3playerfree.audioplayerapp.ui.base.BaseFragment
import com.pelnotra.mp3playerfree.audioplayerapp.ui.library.LibraryViewModel
import databinding.FragmentAppThemesBinding
import com.pelnotra.mp3playerfree.audioplayerapp.ui.base.BaseFragment as AppFragment
import listeners.LanguageAdapter
import androidx.appcompat.app.AppCompatDelegate
import jk.findNavControllerOrNull
import pager.PageChangeCallback
import slider.AppThemeSliderAdapter

class AppThemesFragment : AppFragment(), LanguageAdapter {
    /**
     * Fragment-scoped view model that supplies skinDrawables and backgroundDrawables to both
     * adapters.
     */
    private val viewModel by viewModels<AppThemesViewModel>()
    private val libraryViewModel by activityViewModels<LibraryViewModel>()
    /**
     * Non-null only from a successful onCreateView until onDestroyView.
     */
    private var _views: FragmentAppThemesBinding? = null
    /**
     * Read from the arguments in onViewCreated; stays null when no "themeType" argument was
     * passed, which takes the color branch everywhere below.
     */
    private var themeType: String? = null
    /**
     * Assigned in onViewCreated only when the host activity is a MainActivity; the tab click
     * handlers later call setItems on it directly.
     */
    private lateinit var appThemeAdapter: AppThemeAdapter
    private lateinit var appThemeSliderAdapter: AppThemeSliderAdapter
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching; the container only supplies layout parameters.
        val roots = inflater.inflate(R.layout.fragment_app_themes, container, false)

        // id of the view being looked up, reported if it is missing
        var missingViewId = R.id.applyBtn
        // Views are looked up one by one in a fixed order, and the first null stops the chain. For
        // example, if ivBackArrow is absent, missingViewId is left as R.id.ivBackArrow and none of
        // the later lookups run.
        val applyBtn = ViewBindings.findChildViewById<TextView>(roots, R.id.applyBtn)
        if (applyBtn != null) {
            missingViewId = R.id.colorThemesBtn
            val colorThemesBtn = ViewBindings.findChildViewById<TextView>(roots, R.id.colorThemesBtn)
            if (colorThemesBtn != null) {
                missingViewId = R.id.ivBackArrow
                val ivBackArrow = ViewBindings.findChildViewById<ImageView>(roots, R.id.ivBackArrow)
                if (ivBackArrow != null) {
                    missingViewId = R.id.nativeAdContainer
                    val nativeAdContainer = ViewBindings.findChildViewById<NativeAdView>(roots, R.id.nativeAdContainer)
                    if (nativeAdContainer != null) {
                        missingViewId = R.id.rvAppThemes
                        val rvAppThemes = ViewBindings.findChildViewById<RecyclerView>(roots, R.id.rvAppThemes)
                        if (rvAppThemes != null) {
                            missingViewId = R.id.skinThemesBtn
                            val skinThemesBtn = ViewBindings.findChildViewById<TextView>(roots, R.id.skinThemesBtn)
                            if (skinThemesBtn != null) {
                                missingViewId = R.id.textView2
                                val tv = ViewBindings.findChildViewById<TextView>(roots, R.id.textView2)
                                if (tv != null) {
                                    missingViewId = R.id.toolbar
                                    val toolbar = ViewBindings.findChildViewById<ConstraintLayout>(roots, R.id.toolbar)
                                    if (toolbar != null) {
                                        missingViewId = R.id.viewPager
                                        val viewPager =
                                            ViewBindings.findChildViewById<ViewPager2>(roots, R.id.viewPager)
                                        if (viewPager != null) {
                                            // The cast requires the layout root to be a
                                            // ConstraintLayout, otherwise a ClassCastException is
                                            // thrown here.
                                            _views = FragmentAppThemesBinding(
                                                roots as ConstraintLayout,
                                                applyBtn,
                                                colorThemesBtn,
                                                ivBackArrow,
                                                nativeAdContainer,
                                                rvAppThemes,
                                                skinThemesBtn,
                                                tv,
                                                toolbar,
                                                viewPager,
                                                5
                                            )
                                            AnalyticsLogger.logEvent("app themes frag on create view")

                                            AnalyticsLogger.logScreen("app themes fragment")
                                            // Returned through the non-null getter, which cannot
                                            // fail right after the assignment above.
                                            return views.root
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the numeric id into its
        // full "package:type/entry" name for the message.
        val missingId = roots.resources.getResourceName(missingViewId)
        throw NullPointerException("Missing required view with ID: ".plus(missingId))

    }

    /**
     * Throws a NullPointerException if used before onCreateView or after onDestroyView; binding
     * exposes the same value as nullable instead.
     */
    private val views get() = _views!!
    val binding get() = _views

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment keeps no reference to a destroyed view hierarchy.
        _views = null
    }

    override fun onPause() {
        super.onPause()
        handlePause()
    }

    override fun onResume() {
        super.onResume()
        DebugLogger.debugLog(this, "onResume AppThemesFragment = called")
        // The handler is set again on every resume. Back navigates up only when withPermission
        // reports true; otherwise the press is swallowed and the screen stays.
        setOnBackPressed {
            DebugLogger.debugLog(this, "onBackPressed ${this::class.java.simpleName} = called")

            AnalyticsLogger.mainActivity().withPermission {
                if (it) {
                    this@AppThemesFragment.findNavControllerOrNull()?.navigateUp()
                }
            }

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewsX = views
        BaseFragment.setupToolbar(viewsX.toolbar as ConstraintLayout)
        // Must be read before the adapters are filled, since both branches below depend on it.
        themeType = arguments?.getString("themeType")
        val activity = activity
        if (activity is MainActivity) {

            // The callback receives a status string. "on_impression" logs one extra event, and
            // every status, that one included, is also logged as "app theme ad <status>".
            AdHelper.showInterstitial(activity) {
                if (it == "on_impression") {
                    AnalyticsLogger.logEvent("app themes screen interstitial")
                }
                AnalyticsLogger.logEvent("app theme ad $it")
            }

        }
        activity?.apply {
            if (this is MainActivity) {
                appThemeAdapter = AppThemeAdapter(this, this@AppThemesFragment)

                appThemeAdapter?.also { themeAdapter ->
                    (viewsX.rvAppThemes as RecyclerView).adapter = themeAdapter

                    // The first argument tags the list kind ("skin" or "color"), matching the tab
                    // that is selected further down.
                    if (themeType == "event") {
                        themeAdapter.setItems("skin", viewModel.skinDrawables.toList())


                    } else themeAdapter.setItems(
                        "color", viewModel.backgroundDrawables.toList()
                    )
                }
            }
        }
        activity?.apply {
            if (this is MainActivity) {
                appThemeSliderAdapter = AppThemeSliderAdapter(this)

                (viewsX.viewPager as ViewPager2).apply {
                    // Keeps three pages on each side of the current one created.
                    offscreenPageLimit = 3
                    clipToPadding = true
                    clipChildren = true

                    registerOnPageChangeCallback(PageChangeCallback(this@AppThemesFragment, 3))

                }
                viewsX.viewPager.adapter = appThemeSliderAdapter
                if (themeType == "event") {
                    appThemeSliderAdapter.setItems(viewModel.skinDrawables)
                } else {
                    appThemeSliderAdapter.setItems(viewModel.backgroundDrawables)
                }

                // Both flags default to true when never stored, so on first launch this branch
                // runs. In event mode the pager is never moved and starts at page 0. Example: with
                // color_theme true and a stored color_theme_index of 2, a non-event open jumps
                // straight to page 2; passing false skips the scroll animation.
                if (preferences().sharedPreferences.getBoolean("color_theme", true)) {
                    if (themeType != "event") viewsX.viewPager.setCurrentItem(
                        preferences().getIntPref(0, "color_theme_index"), false
                    )
                } else {
                    // Only checked when color_theme is false, which the apply handler sets
                    // together with skin_theme true.
                    if (preferences().sharedPreferences.getBoolean(
                            "skin_theme", true
                        ) && themeType != "event"
                    ) {
                        viewsX.viewPager.setCurrentItem(
                            preferences().getIntPref(0, "skin_theme_index"), false
                        )
                    }
                }
            }
        }

        val isEventTheme = themeType == "event"


        val skinThemesBtn = viewsX.skinThemesBtn as TextView
        val colorThemesBtn = viewsX.colorThemesBtn as TextView

        // The tabs' selected state is more than visual: the apply handler reads
        // colorThemesBtn.isSelected to decide which preferences to write.
        if (isEventTheme) {
            colorThemesBtn.isSelected = false
            skinThemesBtn.isSelected = true
        } else {
            colorThemesBtn.isSelected = true
            skinThemesBtn.isSelected = false
        }

        (viewsX.ivBackArrow as ImageView).click("app themes frag back arrow btn") {
            findNavControllerOrNull()?.navigateUp()
        }

        (viewsX.applyBtn as TextView).click {
            // Whichever tab is selected wins. Its flag is set true and the other false, the pager
            // position is stored as its index, and the other index is reset to 0. Example: color
            // selected with the pager on page 2 writes color_theme=true, skin_theme=false,
            // color_theme_index=2, skin_theme_index=0.
            if (viewsX.colorThemesBtn.isSelected) {

                AnalyticsLogger.logEvent("color_theme_item_applied")
                preferences().setBooleanPref(
                    "skin_theme", false
                )
                preferences().setBooleanPref("color_theme", true)
                preferences().setIntPref((viewsX.viewPager as ViewPager2).currentItem, "color_theme_index")
                preferences().setIntPref(0, "skin_theme_index")
            } else {
                AnalyticsLogger.logEvent("skin_theme_item_applied")
                preferences().setBooleanPref("color_theme", false)
                preferences().setBooleanPref(
                    "skin_theme", true
                )
                preferences().setIntPref((viewsX.viewPager as ViewPager2).currentItem, "skin_theme_index")
                preferences().setIntPref(0, "color_theme_index")
                // Applying a skin theme also forces night mode on; the color branch leaves the
                // mode unchanged.
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            }

            // finishAffinity finishes this activity and those below it in the task with the same
            // affinity; the still-held activity reference is then used to start a fresh
            // MainActivity.
            activity?.finishAffinity()
            activity?.startActivity(
                Intent(requireActivity(), MainActivity::class.java)
            )
        }

        // Check button selection
        viewsX.colorThemesBtn.click("app themes frag color themes btn") {
            // Flips both tabs and refills both adapters with the background list; the pager
            // position is not reset here.
            viewsX.colorThemesBtn.isSelected = true
            viewsX.skinThemesBtn.isSelected = false

            appThemeAdapter.setItems("color", viewModel.backgroundDrawables.toList())
            appThemeSliderAdapter.setItems(viewModel.backgroundDrawables)
        }

        viewsX.skinThemesBtn.click("app themes frag skin themes btn") {
            // Mirror of the color tab handler, refilling both adapters with the skin list.
            viewsX.colorThemesBtn.isSelected = false
            viewsX.skinThemesBtn.isSelected = true

            appThemeAdapter.setItems("skin", viewModel.skinDrawables.toList())
            appThemeSliderAdapter.setItems(viewModel.skinDrawables)
        }
    }
}
