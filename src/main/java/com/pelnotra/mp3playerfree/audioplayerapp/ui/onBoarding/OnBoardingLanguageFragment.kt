/*
 * Runs the onboarding screen where the user picks the app language, with a native ad above the
 * list. onViewCreated fills the ad from a cached ad or starts a load, then builds the language
 * list without the device language and wires the system-default row and the next arrow. The
 * adapter reports row picks through onLanguageSelected, and the ad loader reports results through
 * onNativeAdLoaded. The next arrow saves the chosen code under "app_language", opens home with
 * this screen popped off the back stack, and recreates the activity. Every binding!! access needs
 * the view to exist, between onCreateView and onDestroyView.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.ui.onBoarding

import yb.NativeAdConfig
import xb.AdHelper
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.navigation.NavOptions
import androidx.recyclerview.widget.RecyclerView
import callbacks.ListenAgainAdapter
import callbacks.OnboardingAdCallback
import ic.setClickListener
import com.bumptech.glide.DebugLogger
import com.google.android.gms.ads.nativead.NativeAd
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.adapters.OnBoardingAppLanguageAdapter
import com.pelnotra.mp3playerfree.audioplayerapp.ads.nativeAd.AdsLayout
import com.pelnotra.mp3playerfree.audioplayerapp.ads.nativeAd.NativeAdLoader
import com.pelnotra.mp3playerfree.audioplayerapp.app.MyApp
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.AnalyticsHolder
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity
import com.pelnotra.mp3playerfree.audioplayerapp.ui.base.navigateWithOptions
import com.pelnotra.mp3playerfree.audioplayerapp.ui.base.setupToolbar
import com.pelnotra.mp3playerfree.audioplayerapp.ui.home.HomeFragment
import pc.AbTestConfig
import pc.AnalyticsLogger
import pc.AppSession
import databinding.PlayerSettingsBinding
import td.PermissionRationalDialog
import td.ExitRunnable as ResetBackPressRunnable
import java.util.Calendar
import models.LanguageItem
import jk.findNavController
import im.hide

class OnBoardingLanguageFragment : PermissionRationalDialog(), ListenAgainAdapter.AudioCallBacks,
    OnboardingAdCallback {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null while no view exists.
     */
    var binding: PlayerSettingsBinding? = null
    /**
     * Assigned in onViewCreated; onLanguageSelected and the click handlers only touch it after
     * that.
     */
    lateinit var onBoardingAppLanguageAdapter: OnBoardingAppLanguageAdapter
    /**
     * Holds AbTestConfig.languages minus the device language and is handed to the adapter, so the
     * adapter's selectedPosition indexes into this trimmed list.
     */
    val languageList = ArrayList<LanguageItem>()


    /**
     * Hides the container only when it is visible and its adFrame already holds at least one
     * child; otherwise nothing changes.
     */
    override fun hideNativeAd() {
        binding!!.nativeAdContainer.let {
            if (it.visibility == View.VISIBLE) {
                if (it.adFrame.childCount != 0) {
                    it.hide()
                }
            }
        }
    }

    /**
     * Clears the system-default row's selected state so that row and an adapter row are not both
     * shown as chosen, then redraws every adapter row.
     */
    override fun onLanguageSelected(view: ImageView, code: String) {
        prefs().setBoolean("is_first_time_lang_set", true)
        binding!!.selectedImage.isSelected = false
        onBoardingAppLanguageAdapter.notifyDataSetChanged()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        binding = PlayerSettingsBinding.inflate(inflater, container, false)
        val analytics = AnalyticsHolder.firebaseAnalytics
        AnalyticsLogger.logEvent("on boarding frag on create view")
        AnalyticsLogger.logScreen("on boarding fragment")

        // Records this fragment on the app singleton; MyApp.instance must already be set or the !!
        // throws.
        MyApp.instance!!.currentFragment = this
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onPause() {
        // Constructs a HomeFragment only when HomeFragment.instance is null.
        if (HomeFragment.instance == null) {
            HomeFragment()
        }
        super.onPause()
        onPauseCleanup()
    }


    override fun onResume() {
        super.onResume()
        DebugLogger.debugLog(this, "onResume OnBoardingLanguageFragment = called")
        // Runs on each back press. The first press only sets isExitPending, and a press while it
        // is set releases AdHelper and finishes every activity in the task. Every press also
        // clears the session and posts ResetBackPressRunnable 2500 ms later.
        registerBackPressed {
            DebugLogger.debugLog(this, "onBackPressed ${this.javaClass.simpleName} = called")
            if (HomeFragment.isExitPending) {
                AdHelper.release()
                requireActivity().finishAffinity()
            } else {
                HomeFragment.isExitPending = true
            }
            AppSession.getInstance().clearSession()
            Handler(Looper.getMainLooper()).postDelayed(
                ResetBackPressRunnable(), 2500
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(binding!!.toolbar)

        activity?.let {
            if (it is MainActivity) {
                val adPlaceHolder = binding!!.nativeAdContainer.adPlaceHolder
                val adFrame = binding!!.nativeAdContainer.adFrame
                val adText = it.resources.getString(R.string.native_on_boarding)
                // Variant 1 gives SEVEN_A, and any other value, including 0, gives SEVEN_B.
                val layoutConfig = when (AbTestConfig.variant) {
                    1 -> AdsLayout.SEVEN_A
                    else -> AdsLayout.SEVEN_B
                }

                val bgColor = ContextCompat.getColor(it, R.color.adBgColor)
                val primaryColor = ContextCompat.getColor(it, R.color.textColor)
                // Headline and body both use textColor.
                val secondaryColor = ContextCompat.getColor(it, R.color.textColor)
                val ctaColor = ContextCompat.getColor(it, R.color.ctaColor)

                val config = NativeAdConfig(
                    adPlaceHolder,
                    adFrame,
                    layoutConfig,
                    adText,
                    backgroundColor = bgColor,
                    headlineColor = primaryColor,
                    bodyColor = secondaryColor,
                    mediaBorderColor = ctaColor,
                )
                // Uses the first cached ad when one exists. Otherwise it loads only if AdMob is
                // active, passing this fragment as the callback. If neither applies, no ad is
                // shown or loaded.
                if (NativeAdLoader.loadedAds.isNotEmpty()) {
                    NativeAdLoader(it).populateNativeAd(
                        NativeAdLoader.loadedAds[0], config
                    )
                } else if (NativeAdLoader.isAdmobActive) {
                    NativeAdLoader(it).loadNativeAd(this, config) { _, _ -> }
                }
            }
        }

        // The system-default row starts out selected.
        binding!!.selectedImage.isSelected = true


        // List + saved language logic
        languageList.clear()
        languageList += AbTestConfig.languages
        // With no saved value, the code is the empty default and matches no language, so the else
        // branch below runs.
        val savedCode = prefs().preferences.getString("app_language", "").toString()
        // For example, a saved "fr" with an "fr" item in the list shows that item's name and flag.
        // Otherwise the row shows the system-default text and the english flag.
        val selected = AbTestConfig.languages.firstOrNull { it.code == savedCode }
        binding!!.apply {
            if (selected != null) {
                selectedLanguageText.text = selected.name
                flagIv.setImageResource(selected.flag)
            } else {
                selectedLanguageText.text = getString(R.string.system_default)
                flagIv.setImageResource(R.drawable.english)
            }
        }

        onBoardingAppLanguageAdapter = OnBoardingAppLanguageAdapter(this)
        binding!!.appLanguageRv.adapter = onBoardingAppLanguageAdapter

        // The device language is shown separately, so it is dropped from the list
        val matchingItem = languageList.find { item ->
            val deviceCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // API 24 and up read the first locale of the system configuration; older versions
                // use the single locale field.
                Resources.getSystem().configuration.locales[0].language
            } else {
                Resources.getSystem().configuration.locale.language
            }
            item.code == deviceCode
        }
        // A device language of "en" removes the "en" item. When no item matches, find returns null
        // and the list is unchanged.
        languageList.remove(matchingItem)

        // Set after the removal, so positions the adapter reports refer to the trimmed list.
        onBoardingAppLanguageAdapter.currentList = languageList

        onBoardingAppLanguageAdapter.notifyDataSetChanged()

        binding!!.apply {
            btnNextArrow.setClickListener(eventName = "step_one_fragment_next_arrow_btn") { _ ->
                val navController = findNavController() ?: return@setClickListener
                // Ignores the tap once navigation has left this destination, for example on a
                // quick second tap.
                if (navController.currentDestination?.id != R.id.onBoardingLanguageFragment) return@setClickListener
                prefs().setBoolean("FIRST_TIME", false)

                // NO_POSITION is -1, the same value the system-default handlers assign. In that
                // case the device language from configuration.locale is stored.
                when (onBoardingAppLanguageAdapter.selectedPosition) {
                    RecyclerView.NO_POSITION -> {
                        val languageCode =
                            Resources.getSystem().configuration.locale.language
                        prefs().setString("app_language", languageCode)
                    }

                    else -> {
                        DebugLogger.debugLog(
                            onBoardingAppLanguageAdapter,
                            "currentList = ${onBoardingAppLanguageAdapter.currentList}"
                        )
                        // Shadows the field but reads the adapter's own list, so the saved code
                        // matches what the user saw at selectedPosition.
                        val languageList = onBoardingAppLanguageAdapter.currentList
                        prefs().setString(
                            "app_language", languageList[onBoardingAppLanguageAdapter.selectedPosition].code
                        )
                    }
                }
                // popUpTo with inclusive true removes this screen from the back stack, so back
                // from home does not return here.
                navigateWithOptions(
                    R.id.homeFragment, NavOptions.Builder().setPopUpTo(
                        R.id.onBoardingLanguageFragment, true
                    ).setEnterAnim(R.anim.slide_in_from_right).setExitAnim(android.R.anim.fade_out)
                        .setPopEnterAnim(R.anim.slide_in_from_right)
                        .setPopExitAnim(android.R.anim.fade_out).build()
                )

                // Records the current time in milliseconds as the last ad shown time.
                AdHelper.lastAdShownTime = Calendar.getInstance().timeInMillis

                // Rebuilds the activity after navigating, so home is created again in the new
                // activity.
                requireActivity().recreate()
            }
            // This view and selectedLanguageText share the same handler. It resets the flag, marks
            // system default as chosen and sets selectedPosition to -1, which deselects every
            // adapter row.
            selectedImage.setClickListener(
                eventName = "step_one_fragment_system_default_btn"
            ) {
                prefs().setBoolean("is_first_time_lang_set", false)
                selectedImage.isSelected = true
                onBoardingAppLanguageAdapter.selectedPosition = -1
                onBoardingAppLanguageAdapter.notifyDataSetChanged()
            }
            selectedLanguageText.setClickListener(
                eventName = "step_one_fragment_system_default_btn"
            ) {
                prefs().setBoolean("is_first_time_lang_set", false)
                selectedImage.isSelected = true
                onBoardingAppLanguageAdapter.selectedPosition = -1
                onBoardingAppLanguageAdapter.notifyDataSetChanged()
            }
        }
        // Runs on every view creation, calling setCounter with 0 for "session_count".
        prefs().setCounter(0, "session_count")
    }

    /**
     * Load result from NativeAdLoader. It builds the same config as onViewCreated and uses
     * binding!!, so it needs the view to still exist when the result arrives.
     */
    override fun onNativeAdLoaded(nativeAd: NativeAd?) {
        activity?.let { activity ->
            val adPlaceHolder = binding!!.nativeAdContainer.adPlaceHolder
            val adFrame = binding!!.nativeAdContainer.adFrame
            val adText = activity.resources.getString(R.string.native_on_boarding)
            val layoutConfig = when (AbTestConfig.variant) {
                1 -> AdsLayout.SEVEN_A
                else -> AdsLayout.SEVEN_B
            }

            val bgColor = ContextCompat.getColor(activity, R.color.adBgColor)
            val primaryColor = ContextCompat.getColor(activity, R.color.textColor)
            val secondaryColor = ContextCompat.getColor(activity, R.color.textColor)
            val ctaColor = ContextCompat.getColor(activity, R.color.ctaColor)

            val config = NativeAdConfig(
                adPlaceHolder,
                adFrame,
                layoutConfig,
                adText,
                backgroundColor = bgColor,
                headlineColor = primaryColor,
                bodyColor = secondaryColor,
                mediaBorderColor = ctaColor,
            )
            // A null ad means nothing loaded, so the container is hidden instead of left empty.
            if (nativeAd != null) {
                NativeAdLoader(activity).populateNativeAd(
                    nativeAd, config
                )
            } else {
                binding!!.nativeAdContainer.hide()
            }
        }
    }
}
