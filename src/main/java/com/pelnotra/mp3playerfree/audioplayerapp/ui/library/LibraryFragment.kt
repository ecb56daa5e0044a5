/*
 * Runs the library screen: it shows or hides promo cards by AbTestConfig flags, sends card taps to
 * navigation, loops a shake animation on the try-now button and manages one native ad slot.
 * showNativeAd picks a layout and a top or bottom container and puts a shimmer placeholder in it.
 * onResume and onNativeAdsLoaded fill an empty slot with the first ad in NativeAdLoader.loadedAds,
 * while hideNativeAd and checkAdState hide it. onResume registers the fragment as MyApp's native
 * ad listener, which routes the loaded-ads callback here. Every binding!! use needs the view to
 * exist, between onCreateView and onDestroyView.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.ui.library

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import com.bumptech.glide.DebugLogger
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.nativead.NativeAd
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.ads.nativeAd.AdsLayout
import com.pelnotra.mp3playerfree.audioplayerapp.ads.nativeAd.NativeAdLoader
import com.pelnotra.mp3playerfree.audioplayerapp.ads.nativeAd.NativeAdView
import com.pelnotra.mp3playerfree.audioplayerapp.app.MyApp
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity
import com.pelnotra.mp3playerfree.audioplayerapp.ui.base.BaseFragment
import com.pelnotra.mp3playerfree.audioplayerapp.ui.home.HomeFragment
import dc.SongInfoBinding
import ic.click as clickWithDebounce
import im.gone
import im.applyAdLayout as showShimmerLoader
import im.visible
import jk.navController
import td.ExitRunnable
import pc.AbTestConfig
import pc.AnalyticsLogger
import pc.PlayerManager
import pc.AppSession as SessionManager
import s9.NetworkChecker
import listeners.NativeAdsListener as NativeAdListener
import xb.AdFlags
import yb.libraryNativeAdConfig as NativeAdConfig

class LibraryFragment : BaseFragment(), NativeAdListener {

    /**
     * Set in onCreateView and cleared in onDestroyView; any binding!! call outside that window
     * throws.
     */
    private var binding: SongInfoBinding? = null
    /**
     * Scoped to the activity, so the songs and musicList data are shared with other fragments of
     * that activity and outlive this view.
     */
    private val viewModel: LibraryViewModel by activityViewModels()
    /**
     * Whichever container showNativeAd last chose; null before its first call, so hideNativeAd and
     * checkAdState do nothing until then.
     */
    private var currentAdView: NativeAdView? = null
    private var adLayout: AdsLayout = AdsLayout.SEVEN_B
    /**
     * Kept so onDestroyView can cancel the looping shake before the button's view is dropped.
     */
    private var tryNowAnimator: AnimatorSet? = null


    /**
     * Hides the slot only while hosted by MainActivity; with no activity or another host it does
     * nothing.
     */
    fun hideNativeAd() {
        activity?.let { activity ->
            when (activity) {
                is MainActivity -> {
                    currentAdView?.gone()
                }
                else -> {}
            }
        }
    }

    fun showNativeAd() {
        // Example: nativeLayoutType 2 gives TWO_A; any value outside 0..3 falls back to SEVEN_B,
        // the field's default.
        val type = when (AbTestConfig.nativeLayoutType) {
            0 -> AdsLayout.SEVEN_A
            1 -> AdsLayout.SEVEN_B
            2 -> AdsLayout.TWO_A
            3 -> AdsLayout.TWO_B
            else -> AdsLayout.SEVEN_B
        }
        adLayout = type
        // Position 0 uses the top container and hides the bottom one; any other value does the
        // reverse, so the unused slot is always gone.
        currentAdView = if (AbTestConfig.nativeAdPosition == 0) {
            binding!!.bottomNativeAdContainer.also { it.gone() }
            binding!!.topNativeAdContainer
        } else {
            binding!!.topNativeAdContainer.also { it.gone() }
            binding!!.bottomNativeAdContainer
        }

        activity?.let { activity ->
            when (activity) {
                is MainActivity -> {
                    currentAdView?.visible()
                    // Emptying the ad frame makes childCount 0, which onResume, onNativeAdsLoaded
                    // and checkAdState read as "no ad shown yet".
                    currentAdView?.adFrame?.removeAllViewsInLayout()
                    currentAdView?.findViewById<TextView>(R.id.loading_ad)
                    val shimmerFrameLayout = currentAdView?.findViewById<ShimmerFrameLayout?>(R.id.native_shimmer)
                    shimmerFrameLayout?.startShimmer()
                    shimmerFrameLayout?.visible()
                    // Passes the chosen adLayout and a transparent-black colour to the container's
                    // placeholder setup while it waits for an ad.
                    currentAdView?.showShimmerLoader(adLayout, ContextCompat.getColor(activity, R.color.transparent_black))
                }
                else -> {}
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = SongInfoBinding.inflate(inflater, container, false)
        AnalyticsLogger.logPageLoad("library frag on create view")
        AnalyticsLogger.logPageView("library fragment")
        return binding!!.root
    }


    override fun onDestroyView() {
        super.onDestroyView()
        // The animator targets tryNowBtn, so it is cancelled before the binding that owns that
        // view is released.
        tryNowAnimator?.cancel()
        tryNowAnimator = null
        binding = null
    }

    override fun onPause() {
        if (HomeFragment.instance == null) {
            HomeFragment()
        }
        // Undoes the addCallback made in onResume, so the back handler is active only while this
        // fragment is resumed.
        removeCallback()
        super.onPause()
    }


    override fun onResume() {
        // Makes this fragment the target of onNativeAdsLoaded while it is resumed.
        MyApp.instance!!.nativeAdListener = this
        DebugLogger.debugLog(this, "onResume LibraryFragment = called")
        // The back handler is added only when the current navigation destination is homeFragment.
        navController()?.currentDestination?.let { destination ->
            if (destination.id == R.id.homeFragment) {
                addCallback { DebugLogger.debugLog(this@LibraryFragment, "onBackPressed ${this@LibraryFragment::class.java.simpleName} = called")
                    // When the privacy check passes with true, the first press sets
                    // backPressedOnce and a later press with the flag set calls finishAffinity;
                    // every such press also calls handleExitPress and posts an ExitRunnable after
                    // 2500 ms.
                    AnalyticsLogger.getInstance().checkPrivacyDialog {
                        if (it) {
                            if (HomeFragment.backPressedOnce) requireActivity().finishAffinity()
                            else {
                                HomeFragment.backPressedOnce = true
                            }
                            SessionManager.getInstance().handleExitPress()
                            Handler(Looper.getMainLooper()).postDelayed(ExitRunnable(), 2500)
                        }
                    }
                }
            }
        }

        super.onResume()
        activity?.let { activity ->
            when (activity) {
                is MainActivity -> {
                    // Ad work needs a network connection and ads not disabled; in every other case
                    // the slot is hidden.
                    if (NetworkChecker.isConnected(activity) && !AdFlags.adsDisabled) {
                        val songList = viewModel.musicList.value
                        val nativeAdsList = NativeAdLoader.loadedAds
                        // Null only when no container has been chosen; 0 means the chosen frame
                        // holds no ad.
                        val adFrameChildCount = currentAdView?.adFrame?.childCount
                        // Needs a visit count above 0 and a non-empty musicList; otherwise the
                        // slot is hidden.
                        if (HomeFragment.visitCount > 0 && songList != null && songList.isNotEmpty()) {

                            // Three cases for an empty frame: ads ready fills it with the first
                            // ad, no ads and nothing loading hides it, and ads still loading shows
                            // the shimmer. A frame that already holds an ad is left unchanged.
                            if (nativeAdsList.isNotEmpty() && adFrameChildCount != null && adFrameChildCount == 0) {
                                showNativeAd()
                                val nativeAdLoader = NativeAdLoader(activity)
                                // adPlaceHolder!! and adFrame!! throw if the chosen container
                                // lacks them; showNativeAd has just set currentAdView.
                                val adConfig = NativeAdConfig(
                                    adPlaceHolder = currentAdView?.adPlaceHolder!!,
                                    adFrame = currentAdView?.adFrame!!,
                                    adLayout = adLayout,
                                    adBgColor = ContextCompat.getColor(activity, R.color.adBgColor),
                                    cornerRadius = 20f,
                                    titleColor = ContextCompat.getColor(activity, R.color.textColor),
                                    bodyColor = ContextCompat.getColor(activity, R.color.textColor),
                                    shimmerBgColorRatio = 0.2f,
                                    ctaBgColor = ContextCompat.getColor(activity, R.color.ctaColor)
                                )
                                // Index 0 exists because the branch checked that the list is not
                                // empty.
                                nativeAdLoader.populateNativeAd(nativeAdsList[0], adConfig)
                            } else if (nativeAdsList.isEmpty() && !NativeAdLoader.isHomeNativesLoading && adFrameChildCount != null && adFrameChildCount == 0) {
                                hideNativeAd()
                            } else if (adFrameChildCount != null && adFrameChildCount == 0) {
                                DebugLogger.debugLog("isHomeNativesLoading main= ${NativeAdLoader.isHomeNativesLoading}")
                                showNativeAd()
                            }
                        } else {
                            hideNativeAd()
                        }
                    } else {
                        hideNativeAd()
                    }
                }
            }
        }
    }

    /**
     * Each of the three cards is shown or hidden on its own flag, so any mix of them can appear.
     */
    private fun showOrHideFinder() {
        if (AbTestConfig.showAudioFinder) binding!!.audioFinderLayout.visible()
        else binding!!.audioFinderLayout.gone()
        if (AbTestConfig.showChristmasCard) binding!!.christmasCard.visible()
        else binding!!.christmasCard.gone()
        if (AbTestConfig.showNewYearCard) binding!!.newYearCard.visible()
        else binding!!.newYearCard.gone()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showOrHideFinder()
        // Observing with viewLifecycleOwner stops updates when the view is destroyed, before
        // binding is cleared; a null or empty list shows noMusicGroup.
        viewModel.songs.observe(viewLifecycleOwner) { songs ->
            if (songs.isNullOrEmpty()) binding!!.noMusicGroup.visible()
            else binding!!.noMusicGroup.gone()
        }

        // Set click listeners
        binding!!.audioFinderLayout.clickWithDebounce {
            navigateTo(R.id.audioFinderFragment)
        }
        binding!!.tryNowBtn.clickWithDebounce {
            navigateTo(R.id.audioFinderFragment)
        }

        // One bundle, with themeType "event", is shared by all four theme listeners below.
        val bundle = bundleOf("themeType" to "event")

        binding!!.christmasCard.clickWithDebounce {
            navigateTo(R.id.appThemesFragment, bundle = bundle)
        }
        binding!!.tryNowChristmasBtn.clickWithDebounce {
            navigateTo(R.id.appThemesFragment, bundle = bundle)
        }

        binding!!.newYearCard.clickWithDebounce {
            navigateTo(R.id.appThemesFragment, bundle = bundle)
        }
        binding!!.tryNowNewYearBtn.clickWithDebounce {
            navigateTo(R.id.appThemesFragment, bundle = bundle)
        }




        // Picks the container here so that currentAdView is set before onResume reads its
        // childCount.
        showNativeAd()
        // 26 keyframes in pixels: a shake to -10 and +10 in the first four, then a rest at 0. Over
        // 1500 ms that is 25 steps of 60 ms, so the shake takes 240 ms and the rest 1260 ms.
        val objectAnimator = ObjectAnimator.ofFloat(binding!!.tryNowBtn, "translationX", 0f, -10f, 0f,
            10f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f,
            0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
        objectAnimator.interpolator = LinearInterpolator()
        tryNowAnimator = AnimatorSet().apply {
            play(objectAnimator)
            // An AnimatorSet duration overrides its child's duration, so this 1500 ms is the
            // length of one full pass.
            duration = 1500
            start()
        }
        objectAnimator.repeatCount = ValueAnimator.INFINITE

    }

    /**
     * Runs only while the fragment is added, visible and attached; it hides an empty slot but
     * never loads or fills an ad.
     */
    override fun checkAdState() {
        if (isAdded && isVisible && !isDetached) {
            currentAdView?.let { safeAdView ->
                val adCount = safeAdView.adFrame?.childCount
                if (adCount != null && adCount == 0) {
                    hideNativeAd()
                }
            }
        }
    }

    /**
     * The nativeAdList argument is not read; the ad comes from the shared
     * NativeAdLoader.loadedAds.
     */
    override fun onNativeAdsLoaded(nativeAdList: ArrayList<NativeAd>) {
        activity?.let { activity ->
            when (activity) {
                is MainActivity -> {


                    val nativeAdsList = NativeAdLoader.loadedAds
                    if (nativeAdsList.size > 0) {
                        currentAdView?.let { safeAd ->
                            if (safeAd.adFrame?.childCount == 0) {
                                val currentScreen = PlayerManager.getCurrentScreen()

                                // Any screen value other than 0 returns early and leaves the slot
                                // as it is.
                                if (currentScreen != 0) {
                                    return
                                }

                                val songList = viewModel.musicList.value
                                // Unlike onResume, this path checks neither the network, AdFlags
                                // nor HomeFragment.visitCount, only that musicList is not empty.
                                if (songList != null && songList.size > 0) {
                                    showNativeAd()
                                    val nativeAdLoader = NativeAdLoader(activity)
                                    val adConfig = NativeAdConfig(
                                        adPlaceHolder = currentAdView?.adPlaceHolder!!,
                                        adFrame = currentAdView?.adFrame!!,
                                        adLayout = adLayout,
                                        adBgColor = ContextCompat.getColor(activity, R.color.adBgColor),
                                        cornerRadius = 20f,
                                        titleColor = ContextCompat.getColor(activity, R.color.textColor),
                                        bodyColor = ContextCompat.getColor(activity, R.color.textColor),
                                        shimmerBgColorRatio = 0.2f,
                                        ctaBgColor = ContextCompat.getColor(activity, R.color.ctaColor)
                                    )
                                    // Same setup as in onResume; the first loaded ad is placed
                                    // into the frame that showNativeAd just cleared.
                                    nativeAdLoader.populateNativeAd(
                                        nativeAdsList[0],
                                        adConfig
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
