/*
 * Shows the app's about screen with share, rate, feedback and privacy-policy actions plus the
 * installed version string. onCreateView inflates the layout, checks that every required child
 * exists and builds the binding, then logs screen analytics. onViewCreated sets up the toolbar,
 * requests an ad when hosted by MainActivity, wires the click listeners and fills in the version
 * label. onResume installs a back handler that navigates up, and onPause calls releaseAds. The
 * binding is cleared in onDestroyView, so it is only usable between onCreateView and
 * onDestroyView, which the non-null assertions in onViewCreated rely on.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.ui.settings.about

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings

import xb.AdHelper
import pc.AnalyticsLogger
import com.pelnotra.mp3playerfree.audioplayerapp.ui.base.BaseFragment as BaseScreenFragment
import ic.ClickHelper
import com.bumptech.glide.DebugLogger
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.ads.nativeAd.NativeAdView
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.AnalyticsHolder
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity
import databinding.FragmentAppThemesBinding
import jk.FragmentNavController as NavigationHelper

class AboutFragment : BaseScreenFragment() {

    /**
     * Set only by a successful onCreateView and reset to null in onDestroyView. Any access outside
     * that window through the !! operator throws NullPointerException.
     */
    var binding: FragmentAppThemesBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_about, container, false)
        // Each required child is looked up in turn; the id of the first missing one is reported.
        var missingId = R.id.ivBackArrow
        val ivBackArrow = ViewBindings.findChildViewById<ImageView>(view, R.id.ivBackArrow)
        if (ivBackArrow != null) {
            missingId = R.id.nativeAdContainer
            val nativeAdContainer = ViewBindings.findChildViewById<NativeAdView>(view, R.id.nativeAdContainer)
            if (nativeAdContainer != null) {
                missingId = R.id.textView2
                val textView2 = ViewBindings.findChildViewById<TextView>(view, R.id.textView2)
                if (textView2 != null) {
                    missingId = R.id.toolbar
                    val toolbar = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.toolbar)
                    if (toolbar != null) {
                        missingId = R.id.tvFeedback
                        val tvFeedback = ViewBindings.findChildViewById<TextView>(view, R.id.tvFeedback)
                        if (tvFeedback != null) {
                            missingId = R.id.tvPrivacyPolicy
                            val tvPrivacyPolicy = ViewBindings.findChildViewById<TextView>(view, R.id.tvPrivacyPolicy)
                            if (tvPrivacyPolicy != null) {
                                missingId = R.id.tvRateUs
                                val tvRateUs = ViewBindings.findChildViewById<TextView>(view, R.id.tvRateUs)
                                if (tvRateUs != null) {
                                    missingId = R.id.tvShareApp
                                    val tvShareApp = ViewBindings.findChildViewById<TextView>(view, R.id.tvShareApp)
                                    if (tvShareApp != null) {
                                        missingId = R.id.tvVersion
                                        val tvVersion = ViewBindings.findChildViewById<TextView>(view, R.id.tvVersion)
                                        if (tvVersion != null) {
                                            // Reached only when all nine lookups succeeded. The
                                            // cast assumes the layout root is a ConstraintLayout
                                            // and throws ClassCastException if it is not.
                                            binding = FragmentAppThemesBinding(
                                                view as ConstraintLayout, ivBackArrow, nativeAdContainer,
                                                textView2, toolbar, tvFeedback, tvPrivacyPolicy, tvRateUs,
                                                tvShareApp, tvVersion, 4
                                            )
                                            val analytics = AnalyticsHolder.firebaseAnalytics
                                            AnalyticsLogger.logEvent("about frag on create view")
                                            AnalyticsLogger.logScreen("about fragment")
                                            return binding!!.root
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a lookup returned null. For example, if tvRateUs is absent, missingId
        // was last set to R.id.tvRateUs, so that id's resource name goes into the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onPause() {
        super.onPause()
        // Runs on every pause, so it pairs with each visit to the screen and not only with
        // destruction.
        releaseAds()
    }

    override fun onResume() {
        super.onResume()
        DebugLogger.debugLog(this, "onResume AboutFragment = called")
        // The handler is set on every resume rather than once, and it does the same navigate-up as
        // the toolbar back arrow.
        setOnBackPressed {
            DebugLogger.debugLog(this, "onBackPressed ${this.javaClass.simpleName} = called")
            // When no controller is found, the safe call turns the back press into a no-op.
            NavigationHelper.findNavController(this)?.navigateUp()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = binding!!.toolbar as ConstraintLayout
        setupToolbar(toolbar)

        // An ad is requested only for a MainActivity host. The callback logs every message as
        // "about frag <msg>", and an "on_impression" message additionally logs the interstitial
        // event first.
        activity?.let { activity ->
            if (activity is MainActivity) {
                AdHelper.showAd(activity) { msg ->
                    if (msg == "on_impression") {
                        val analytics = AnalyticsHolder.firebaseAnalytics
                        AnalyticsLogger.logEvent("about screen interstitial")
                    }
                    val analytics = AnalyticsHolder.firebaseAnalytics
                    AnalyticsLogger.logEvent("about frag $msg")
                }
            }
        }

        binding!!.let {
            // Each listener goes through ClickHelper together with a label string that identifies
            // the button.
            ClickHelper.setSafeClickListener(it.ivBackArrow, "about frag back arrow btn") {
                NavigationHelper.findNavController(this)?.navigateUp()
            }

            ClickHelper.setSafeClickListener(it.tvShareApp, "about frag share app btn") {
                try {
                    // The share action is skipped silently when the fragment has no MainActivity
                    // host.
                    if (activity != null) {
                        val activity = activity
                        if (activity != null && activity is MainActivity) {
                            val shareTitle = activity.resources.getString(R.string.share_app)
                            // trimIndent removes the shared indentation and the blank first and
                            // last lines. Because the link is built from packageName, it always
                            // points at the installed package.
                            val shareMessageBody =
                                """
                    Check out this amazing music app

                    https://play.google.com/store/apps/details?id=${activity.packageName}
                    """.trimIndent()
                            val shareIntent = Intent(Intent.ACTION_SEND)
                            shareIntent.type = "text/plain"
                            shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessageBody)
                            // The chooser is shown even when a default app exists for ACTION_SEND.
                            val sendInChooser = Intent.createChooser(shareIntent, shareTitle)
                            activity.startActivity(sendInChooser)
                        }
                    }
                } catch (e: Exception) {
                    // A failure such as no activity matching the chooser is printed and not
                    // rethrown, so the click does nothing visible.
                    e.printStackTrace()
                }
            }

            ClickHelper.setSafeClickListener(it.tvRateUs, "about frag rate us btn") {
                // Opens the rate-us dialog destination with no arguments, options or extras.
                NavigationHelper.findNavController(this)?.navigate(R.id.rateUsDialog, null, null, null)
            }

            ClickHelper.setSafeClickListener(it.tvFeedback, "about frag feedback btn") {
                navigateTo(R.id.feedbackFragment)
            }

            ClickHelper.setSafeClickListener(it.tvPrivacyPolicy, "about frag privacy policy btn") {
                val url =
                    "https://policy.example/privacy"
                // startActivity throws ActivityNotFoundException when no installed app handles
                // ACTION_VIEW for the URL. That exception is caught here.
                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // If the version string resource reads "Version" and versionName is "2.1", the label
            // becomes "Version - 2.1".
            activity?.let { activity ->
                if (activity is MainActivity) {
                    (it.tvVersion as TextView).text =
                        activity.resources.getString(R.string.version) + " - " + versionName
                }
            }
        }
    }

    /**
     * The getter queries the package manager on every read, with no caching. requireActivity
     * throws IllegalStateException if the fragment is detached. Only NameNotFoundException falls
     * back to "0.0.0", while a null versionName makes the !! throw an uncaught
     * NullPointerException.
     */
    private val versionName: String
        get() {
            var version: String
            try {
                version = requireActivity().packageManager
                    .getPackageInfo(requireActivity().packageName, 0).versionName!!
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                version = "0.0.0"
            }
            return version
        }

    companion object {
        val INITIAL = 0
    }
}
