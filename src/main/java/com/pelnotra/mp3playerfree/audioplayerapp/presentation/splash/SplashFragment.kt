/*
 * Runs the splash screen: on view creation it shows a consent form when online, or skips it
 * offline, then starts loading the splash interstitial and sets adLoadedState to true. In onResume
 * an observer of that flag restores the progress bar from splashViewModel and starts a SplashTimer
 * for whatever time remains. When none remains, or the continue button is tapped, navigateForward
 * applies the colour theme and night mode, shows the interstitial and navigates on from its
 * callback. The timer is cancelled in onPause and onDestroyView, so each resume starts a new one
 * from the ViewModel's remainingDuration.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.presentation.splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import com.bumptech.glide.DebugLogger
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.ads.nativeAd.NativeAdLoader
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity
import com.pelnotra.mp3playerfree.audioplayerapp.ui.base.navigate
import com.pelnotra.mp3playerfree.audioplayerapp.ui.library.LibraryViewModel
import com.pelnotra.mp3playerfree.audioplayerapp.ui.settings.visual.AppThemesViewModel
import androidx.appcompat.app.AppCompatDelegate
import ic.DebouncedClickListener
import im.ViewExtensions
import jk.FragmentNavController
import pc.AnalyticsLogger
import r3.NavOptionsConfig
import s9.NetworkUtils
import w9.PermissionItemBinding
import xb.AdHelper
import xb.ConsentHelper
import xb.SplashTimer
import xc.SharedPrefUtils
import com.pelnotra.mp3playerfree.audioplayerapp.ui.base.BaseFragment

class SplashFragment : BaseFragment() {
    /**
     * Set in onCreateView and nulled in onDestroyView; every use goes through !!, so it is only
     * valid between those two calls.
     */
    private var binding: PermissionItemBinding? = null

    private val libraryViewModel: LibraryViewModel by activityViewModels()

    val sharedPrefUtils: SharedPrefUtils by lazy { getPrefUtils() }

    private val appThemesViewModel: AppThemesViewModel by viewModels()

    /**
     * Stays false until ads have been requested, either in the consent callback or on the offline
     * path, so the countdown in onResume cannot start before then.
     */
    private val adLoadedState = MutableLiveData(false)

    private val splashViewModel: SplashViewModel by viewModels()

    private var countDownTimer: SplashTimer? = null

    /**
     * Does nothing when the fragment has no activity. App-open ads are switched off and any
     * earlier splash ad is cleared before the new interstitial is requested. The onboarding native
     * ad is loaded only for first-time users, the only ones navigateForward sends to
     * onBoardingLanguageFragment.
     */
    private fun loadAds() {
        activity?.apply {
            AnalyticsLogger.logEvent("splash_ad_load_called")
            AdHelper.reset()
            AdHelper.showAppOpen = false
            AdHelper.clearSplashAd()
            AdHelper.loadSplashInterstitial(this, resources.getString(R.string.splash_interstitial))
            if (sharedPrefUtils.firstTimeUser()){
                NativeAdLoader(this).loadNativeOnBoarding(resources.getString(R.string.native_on_boarding))
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PermissionItemBinding.inflate(inflater, container, false)
        AnalyticsLogger.logEvent("splash frag on create view")
        AnalyticsLogger.logScreen("splash fragment")
        if (getPrefUtils().firstTimeUser()) {
            AnalyticsLogger.logEvent("first_time_user_splash")
        } else {
            AnalyticsLogger.logEvent("normal_user_splash")
        }

        val currentActivity = activity
        // Online users see the consent form first and ads load only from its callback; offline
        // users skip it. Both paths run loadAds and set the flag.
        if (currentActivity != null && NetworkUtils.isOnline(currentActivity)) {
            ConsentHelper.getInstance(requireContext()).showConsentForm(requireActivity()) {
                loadAds()
                adLoadedState.value = true
            }
        } else {
            loadAds()
            adLoadedState.value = true
        }
        binding!!.apply {
            // Load the default background image
            ivSplashBgHolder.setImageResource(R.drawable.splash_default_bg)
            ivSplashBgHolder.post {
            }
            return root
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Turns app-open ads back on once the splash view is gone, undoing the false set in
        // onViewCreated and loadAds.
        AdHelper.showAppOpen = true

        // Must run before binding is nulled on the next line, or the !! would throw.
        binding!!.progressBar.progress = 0

        binding = null

        // Cancel the countdown timer
        countDownTimer?.cancel()
    }

    override fun onPause() {
        super.onPause()
        countDownTimer?.cancel()
    }

    override fun onResume() {
        super.onResume()
        DebugLogger.debugLog(this, "showAppOpen onResume = ${AdHelper.showAppOpen}")
        DebugLogger.debugLog(this, "onResume SplashFragment = called")
        // Hides the main activity's sliding panel while the splash is showing; it relies on the
        // activity binding being non-null.
        ViewExtensions.hide(AnalyticsLogger.getMainActivity().binding!!.slidingPanel)

        activity?.let {
            if (FragmentNavController.isNavReady(it)) {
                libraryViewModel.refreshLibrary()
            }
        }

        // LiveData hands its current value to a new observer, so a resume after the flag is
        // already true restarts the countdown at once.
        adLoadedState.observe(viewLifecycleOwner) { isLoaded ->
            if (isLoaded) {
                binding!!.apply {
                    // With splashDuration 5000 and remainingDuration 2000, progress becomes 3000
                    // of 5000 and the label reads (3000*100/5000) = "60%".
                    progressBar.max = splashViewModel.splashDuration.toInt()
                    progressBar.progress =
                        (splashViewModel.splashDuration - splashViewModel.remainingDuration).toInt()
                    btnContinue.text =
                        (((splashViewModel.splashDuration - splashViewModel.remainingDuration) * 100 / splashViewModel.splashDuration).toInt()).toString() + "%"

                    // Cancel the previous timer if any
                    countDownTimer?.cancel()

                    // Create a new timer using the remaining duration from ViewModel
                    if (splashViewModel.remainingDuration.toInt() != 0) {
                        // The previous timer has just been cancelled, so only one SplashTimer
                        // runs; it gets this fragment, the binding and the remaining time and tick
                        // interval from splashViewModel.
                        countDownTimer = SplashTimer(
                            this@SplashFragment,
                            this,
                            1,
                            splashViewModel.remainingDuration,
                            splashViewModel.tickInterval
                        )
                        countDownTimer?.start()
                    } else {
                        // Navigate forward immediately if there's no remaining time
                        navigateForward()
                    }
                }
            }
        }
    }

    /**
     * Does nothing unless the host is MainActivity, so no theme change, ad or navigation happens
     * otherwise.
     */
    private fun navigateForward() {
        val currentActivity = activity
        if (currentActivity is MainActivity) {
            // For a first-time user, the theme flag and index 1 are written before getCurrentTheme
            // is given sharedPrefUtils, so the background is built after the write.
            if (sharedPrefUtils.firstTimeUser()) {
                sharedPrefUtils.setBool(
                    "color_theme",
                    true
                )
                sharedPrefUtils.setInt(1, "color_theme_index")
            }
            val bgDrawable = appThemesViewModel.getCurrentTheme(sharedPrefUtils)
            AnalyticsLogger.getMainActivity().binding!!.root.background = bgDrawable
            // Index 14 selects light mode and any other value selects night mode; a first-time
            // user has just been given index 1, so they start in night mode.
            if (getPrefUtils().getInt(0, "color_theme_index") == 14) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            }
            // Navigation happens inside the ad callback whatever result it reports; an impression
            // also logs an extra event.
            AdHelper.showSplashInterstitial(currentActivity) { adResult ->
                if(adResult == "on_impression"){
                    AnalyticsLogger.logEvent("splash screen interstitial")
                }
                AnalyticsLogger.logEvent("splash ad $adResult")
                FragmentNavController.findNavController(this@SplashFragment)
                    ?.apply {
                        currentDestination?.let {
                            // Navigation happens only while the splash is still the current
                            // destination, so a later callback, for example after a button tap and
                            // a finished timer, does nothing.
                            if (it.id == R.id.splashFragment) {
                                val navOptions = NavOptionsConfig(
                                    false,
                                    false,
                                    R.id.splashFragment,
                                    true,
                                    false,
                                    -1,
                                    -1,
                                    -1,
                                    -1
                                )
                                if (sharedPrefUtils.firstTimeUser()) {
                                    navigate(this@SplashFragment, R.id.onBoardingLanguageFragment, navOptions)
                                } else {
                                    navigate(this@SplashFragment, R.id.homeFragment, navOptions)
                                }
                            }
                        }
                    }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AdHelper.showAppOpen = false
        // A tap skips the rest of the countdown and calls navigateForward directly.
        binding!!.btnContinue.setOnClickListener(
            DebouncedClickListener(600L, "start_splash_btn") {
                navigateForward()
            }
        )
    }

    companion object{
        const val initialIndex = 0
    }

}
