/*
 * Runs the second onboarding screen, where the user picks audio or video or skips, and a native ad
 * is shown below the choices. Each choice stores a tab index under "last_used_tab" and goes to the
 * home screen, removing this screen from the back stack. When the host is MainActivity,
 * onViewCreated builds a NativeAdConfig and starts a NativeAdLoader load, hiding the ad container
 * if loading fails. Through OnboardingAdCallback, onAdLoaded shows a delivered ad or hides the
 * container, and hideEmptyAd collapses the container. Ads are released on every pause, and the
 * binding exists only between onCreateView and onDestroyView.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.ui.secondOnboarding

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.navigation.NavOptions
import com.google.android.gms.ads.nativead.NativeAd
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.ads.nativeAd.AdsLayout
import com.pelnotra.mp3playerfree.audioplayerapp.ads.nativeAd.NativeAdLoader
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity
import com.pelnotra.mp3playerfree.audioplayerapp.ui.base.BaseFragment
import dc.SecondOnboardingBinding
import ic.ClickHelper
import im.hide
import pc.AbTestConfig
import callbacks.OnboardingAdCallback
import yb.NativeAdConfig

class SecondOnBoardingFragment : BaseFragment(), OnboardingAdCallback {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the many !! reads below require a call
     * to arrive while the view exists.
     */
    private var binding: SecondOnboardingBinding? = null

    companion object {
        /**
         * Maps the A/B variant to a layout. For example, 3 gives FIVE_A, while 0 or any value
         * outside 1 to 4 falls back to SEVEN_A, the same as 1.
         */
        fun getAdsLayout(): AdsLayout {
            return when (AbTestConfig.nativeLayoutVariant) {
                1 -> AdsLayout.SEVEN_A
                2 -> AdsLayout.SEVEN_B
                3 -> AdsLayout.FIVE_A
                4 -> AdsLayout.FIVE_B
                else -> AdsLayout.SEVEN_A
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        group: ViewGroup?,
        bundle: Bundle?
    ): View {
        binding = SecondOnboardingBinding.inflate(inflater, group, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference keeps the fragment, which outlives its view, from holding a
        // destroyed hierarchy, and makes the loader callback's binding?. skip its hide.
        binding = null
    }

    override fun onPause() {
        super.onPause()
        releaseAds()
    }

    override fun onResume() {
        super.onResume()
        // runWhenResumed makes the block this screen's back-press handler: back finishes the
        // whole task's activities, so it closes the app.
        runWhenResumed {
            requireActivity().finishAffinity()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = binding!!.toolbar
        setupToolbar(toolbar)


        val skipBtn = binding!!.skipBtn
        // OR-ing keeps the button's existing paint flags and adds only the underline.
        skipBtn.paintFlags = skipBtn.paintFlags or Paint.UNDERLINE_TEXT_FLAG


        val audioBtn = binding!!.audioBtn
        ClickHelper.setClickListener(audioBtn, "second_onboard_audio_btn") {
            // Audio stores 2, video stores 1 and skip stores 0. An inclusive popUpTo on this
            // screen removes it, so back from home does not return here.
            prefs.saveInt(2, "last_used_tab")
            val navDirections = NavOptions.Builder()
                .setPopUpTo(R.id.secondOnBoardingFragment, true)
                .build()

            navigateTo(this, R.id.homeFragment,navDirections)
        }


        val videoBtn = binding!!.videoBtn
        ClickHelper.setClickListener(videoBtn, "second onboard video btn"){
            prefs.saveInt(1, "last_used_tab")
            val navDirections = NavOptions.Builder()
                .setPopUpTo(R.id.secondOnBoardingFragment, true)
                .build()

            navigateTo(this, R.id.homeFragment,navDirections)
        }

        ClickHelper.setClickListener(skipBtn, "second onboard skip btn") {
            prefs.saveInt(0, "last_used_tab")
            val navDirections = NavOptions.Builder()
                .setPopUpTo(R.id.secondOnBoardingFragment, true)
                .build()

            navigateTo(this, R.id.homeFragment,navDirections)
        }


        val activity = activity
        // Loading is started only under MainActivity. Under any other host, no ad is requested and
        // the container stays as inflated.
        if (activity != null && activity is MainActivity) {
            val adPlaceHolder = binding!!.nativeAdContainer.adPlaceHolder
            val adFrame = binding!!.nativeAdContainer.adFrame
            val nativeAdId = activity.resources.getString(R.string.native_second_on_boarding)
            val adsLayout: AdsLayout =getAdsLayout()
            val adBgColor = ContextCompat.getColor(activity, R.color.adBgColor)
            val primaryTextColor = ContextCompat.getColor(activity, R.color.textColor)
            // Both primary and secondary ad text use the same textColor resource.
            val secondaryTextColor = ContextCompat.getColor(activity, R.color.textColor)
            val ctaBgColor = ContextCompat.getColor(activity, R.color.ctaColor)
            val ctaTextColor = ContextCompat.getColor(activity, R.color.white)

            // Configure ad
            val nativeAdConfig = NativeAdConfig(
                adPlaceHolder = adPlaceHolder,
                adFrame = adFrame,
                layoutSize = adsLayout,
                nativeAdId = nativeAdId,
                adBgColor = adBgColor,
                adTextColor = primaryTextColor,
                secondaryTextColor = secondaryTextColor,
                iconScale = 1f,
                ctaBgColor = ctaBgColor,
                ctaTextColor = ctaTextColor
            )
            val nativeAdLoader = NativeAdLoader(activity)

            // Only failure is handled here, and nativeAd goes unused in this lambda. The safe call
            // matters because the result can arrive after onDestroyView has nulled the binding.
            nativeAdLoader.load(this, nativeAdConfig) { adLoaded, nativeAd ->
                if (!adLoaded) {
                    binding?.nativeAdContainer?.hide()
                }
            }
        }



    }

    /**
     * Rebuilds the same config as onViewCreated, but requires only a non-null activity rather than
     * MainActivity. A null ad hides the container instead of showing anything.
     */
    override fun onAdLoaded(ad: NativeAd?) {
        val activity = activity
        if (activity != null) {
            val adPlaceHolder = binding!!.nativeAdContainer.adPlaceHolder
            val adFrame = binding!!.nativeAdContainer.adFrame

            val nativeAdId = activity.resources.getString(R.string.native_second_on_boarding)
            val adsLayout : AdsLayout = getAdsLayout()
            val adBgColor = ContextCompat.getColor(activity, R.color.adBgColor)
            val primaryTextColor = ContextCompat.getColor(activity, R.color.textColor)
            val secondaryTextColor = ContextCompat.getColor(activity, R.color.textColor)
            val ctaBgColor = ContextCompat.getColor(activity, R.color.ctaColor)
            val ctaTextColor = ContextCompat.getColor(activity, R.color.white)

            // Configure ad
            val nativeAdConfig = NativeAdConfig(
                adPlaceHolder = adPlaceHolder,
                adFrame = adFrame,
                layoutSize = adsLayout,
                nativeAdId = nativeAdId,
                adBgColor = adBgColor,
                adTextColor = primaryTextColor,
                secondaryTextColor = secondaryTextColor,
                iconScale = 1f,
                ctaBgColor = ctaBgColor,
                ctaTextColor = ctaTextColor
            )

            if (ad != null) {
                val nativeAdLoader = NativeAdLoader(activity)
                nativeAdLoader.show(ad, nativeAdConfig)
            } else {
                binding!!.nativeAdContainer.hide()
            }
        }
    }

    override fun hideEmptyAd() {
        // Both conditions must hold: the container is hidden only while it is visible and its ad
        // frame already has at least one child view.
        if (binding!!.nativeAdContainer.visibility == View.VISIBLE && binding!!.nativeAdContainer.adFrame.childCount != 0) {
            binding!!.nativeAdContainer.hide()
        }
    }
}
