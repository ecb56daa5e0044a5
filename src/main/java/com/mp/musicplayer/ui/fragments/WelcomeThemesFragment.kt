/*
 * Shows a theme picker made of a pager and a list, both backed by MainActivity.welcomeThemeList,
 * and restores the selection stored under "theme" in the "Musicplayer" preferences. onCreateView
 * builds the binding, registers the back-press callback, wires the listeners and selects the
 * stored index when it lies within the list bounds. onViewCreated then asks the host to apply that
 * theme and sets the matching background drawable. onResume either loads a native ad, keeping it
 * in nativeAd once one arrives, or re-shows the kept ad, or hides the ad container. The host must
 * be MainActivity, because every lifecycle method casts to it.
 */
package com.mp.musicplayer.ui.fragments

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager

import be.AdConfig

import com.mp.musicplayer.ui.MainActivity
import config.AppConfig as AdState

import ji.ApplyThemeClickListener
import ji.ThemeItemClickListener
import ji.ThemePageChangeListener
import ji.ThemesBackPressedCallback

import xh.ThemeAdapter
import xh.ThemesPagerAdapter

import yh.NativeAdLoader

import zh.FragmentWelcomeThemesBinding

import com.google.android.gms.ads.nativead.NativeAd

import com.pelnotra.mp3playerfree.audioplayerapp.R

class WelcomeThemesFragment : Fragment() {

    /**
     * Assigned in onCreateView and never cleared here. Every later method dereferences it with !!,
     * so none of them may run before onCreateView.
     */
    var binding: FragmentWelcomeThemesBinding? = null
    var themeAdapter: ThemeAdapter? = null
    var viewPagerAdapter: ThemesPagerAdapter? = null
    /**
     * Created in onCreateView. onDestroyView checks isInitialized before using it, because
     * creation may not have got that far.
     */
    lateinit var backPressedCallback: ThemesBackPressedCallback
    /**
     * Null until a load callback delivers an ad. Its state decides whether onResume loads a new ad
     * or populates the kept one.
     */
    var nativeAd: NativeAd? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView: View = inflater.inflate(R.layout.fragment_welcome_themes, container, false)
        binding = FragmentWelcomeThemesBinding.bind(rootView)

        // Registered with the activity as lifecycle owner, so it would outlive this view. That is
        // why onDestroyView disables and removes it explicitly.
        backPressedCallback = ThemesBackPressedCallback(this)
        requireActivity().onBackPressedDispatcher.addCallback(requireActivity(), backPressedCallback)

        binding!!.applyTheme.setOnClickListener(ApplyThemeClickListener(4, this))

        activity?.let {
            // Throws ClassCastException if the fragment is hosted by any other activity.
            val activity: MainActivity = it as MainActivity
            activity.setScreenName("themes_fragment")
            activity.logEvent("themes_fragment_oncreate")
            activity.setupBlur(binding!!.blurView)

            //theme settings from SharedPrefs
            val prefs: SharedPreferences = it.getSharedPreferences("Musicplayer", Context.MODE_PRIVATE)
            val theme: Int = prefs.getInt("ThemeType", 0)

            //setup viewpager
            viewPagerAdapter=null
            // Here activity is the local non-null MainActivity, so this block always runs, and it
            // refers to that MainActivity.
            activity?.let {
                viewPagerAdapter = ThemesPagerAdapter(it, MainActivity.welcomeThemeList)
                binding!!.themesViewpager.adapter = viewPagerAdapter
                activity?.let {
                    val themeType: Int = prefs.getInt("theme", 0)
                    // Guards the index against the list size. With 5 themes, a stored 5 is skipped
                    // and the pager stays on its first page.
                    if (themeType > -1 && themeType < MainActivity.welcomeThemeList.size) {
                        val viewPager: ViewPager = binding!!.themesViewpager
                        viewPager.currentItem = themeType
                    }
                }
                // Added after currentItem is restored, so the programmatic page change is not
                // reported to ThemePageChangeListener.
                binding!!.themesViewpager.addOnPageChangeListener(ThemePageChangeListener(this))
            }

            //setup theme adapter
            themeAdapter = null
            themeAdapter = ThemeAdapter(MainActivity.welcomeThemeList)
            binding!!.themesRv.adapter = themeAdapter
            binding!!.themesRv.setHasFixedSize(true)
            // Set after the adapter is attached to the RecyclerView. The selection below then
            // highlights the stored position and scrolls to it.
            themeAdapter?.clickListener = ThemeItemClickListener(this)
            activity?.let {
                // Reads the same "theme" key as the pager block and applies the same bounds check,
                // so the list and the pager start on the same index.
                val themeType: Int = it.getSharedPreferences("Musicplayer", Context.MODE_PRIVATE).getInt("theme", 0)
                if (themeType > -1 && themeType < MainActivity.welcomeThemeList.size) {
                    themeAdapter?.setSelectedPosition(themeType)
                    binding!!.themesRv.scrollToPosition(themeType)
                }
            }
        }

        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after onCreateView, so binding is already set when it is used below.
        activity?.let { activity ->
            val themeId: Int = activity.getSharedPreferences("Musicplayer", Context.MODE_PRIVATE).getInt("theme", 0)
            val themeType: Int = activity.getSharedPreferences("Musicplayer", Context.MODE_PRIVATE).getInt("ThemeType", 0)

            (activity as MainActivity).applyTheme(themeId)
            // Indexes welcomeThemeList with the stored "theme" value only when it lies within the
            // list bounds, using the same range check as onCreateView.
            if (themeId > -1 && themeId < MainActivity.welcomeThemeList.size) {
                this.binding!!.themeBackground.background = ResourcesCompat.getDrawable(resources, MainActivity.welcomeThemeList[themeId], null)
            }
        }
    }

    override fun onDestroyView() {
        // Skips cleanup when onCreateView failed before assigning the callback; otherwise
        // accessing the lateinit property would throw.
        if (::backPressedCallback.isInitialized) {
            backPressedCallback.isEnabled = false
            backPressedCallback.remove()
        }
        super.onDestroyView()
    }

    /**
     * Analytics hook passed to populate for native type 0. It only logs when no ad is supplied and
     * the text contains "native", and it forwards that text to MainActivity.logEvent without a
     * prefix, unlike the load callbacks in onResume, which prefix "artist_".
     */
    class NativeTextAnalyticsCallbackA(
        private val hostActivity: FragmentActivity
    ): (NativeAd?, String) -> Unit {
        override fun invoke(nativeAd: NativeAd?, txt: String) {
            if (nativeAd == null && txt.contains("native")) {
                Log.d("analyticstest", "callback : $txt ")
                (hostActivity as MainActivity).logEvent(txt)
            }
        }
    }

    /**
     * Same behaviour as NativeTextAnalyticsCallbackA, used by populate when themeNativeType is 1.
     */
    class NativeTextAnalyticsCallbackB(
        private val hostActivity: FragmentActivity
    ): (NativeAd?, String) -> Unit {
        override fun invoke(nativeAd: NativeAd?, txt: String) {
            if (nativeAd == null && txt.contains("native")) {
                Log.d("analyticstest", "callback : $txt ")
                (hostActivity as MainActivity).logEvent(txt)
            }
        }
    }

    /**
     * Same behaviour as NativeTextAnalyticsCallbackA, used by populate for every other
     * themeNativeType value.
     */
    class NativeTextAnalyticsCallbackC(
        private val hostActivity: FragmentActivity
    ): (NativeAd?, String) -> Unit {
        override fun invoke(nativeAd: NativeAd?, txt: String) {
            if (nativeAd == null && txt.contains("native")) {
                Log.d("analyticstest", "callback : $txt ")
                (hostActivity as MainActivity).logEvent(txt)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Stops when the fragment is detached, so the cast and ad calls below always have a host.
        val hostActivity: FragmentActivity = activity ?: return

        val activity: MainActivity = hostActivity as MainActivity
        // Branch order matters: the nativeAd null check comes first, so adsRemoved is only
        // consulted once an ad has been kept.
        when {
            (nativeAd == null) -> {
                // Type 0 selects layout native_7a. Type 1 and every other value select native_7b.
                when (AdConfig.themeNativeType) {
                    0 -> {
                        // The callback keeps a non-null ad, so a later resume takes the populate
                        // branch. A null ad whose text contains "native" is logged with the
                        // "artist_" prefix instead.
                        NativeAdLoader(activity).load(
                            null,
                            binding!!.adNativeContainer,
                            binding!!.admobNativeContainer,
                            100,
                            1,
                            resources.getString(R.string.native_welcome_themes),
                            R.layout.native_7a
                        ){ nativeAdNew: NativeAd?, txt: String ->
                            if (nativeAdNew != null) {
                                nativeAd = nativeAdNew
                            } else if (txt.contains("native")) {
                                Log.d("analyticstest", "callback : $txt ")
                                activity.logEvent("artist_" + txt)
                            }
                        }
                    }
                    1 -> {
                        // Identical to the type 0 load except for the native_7b layout.
                        NativeAdLoader(activity).load(
                            null,
                            binding!!.adNativeContainer,
                            binding!!.admobNativeContainer,
                            100,
                            1,
                            resources.getString(R.string.native_welcome_themes),
                            R.layout.native_7b
                        ){ nativeAdNew: NativeAd?, txt: String ->
                            if (nativeAdNew != null) {
                                nativeAd = nativeAdNew
                            } else if (txt.contains("native")) {
                                Log.d("analyticstest", "callback : $txt ")
                                activity.logEvent("artist_" + txt)
                            }
                        }
                    }
                    else -> {
                        // Fallback for any other type value; the call is identical to the type 1
                        // load.
                        NativeAdLoader(activity).load(
                            null,
                            binding!!.adNativeContainer,
                            binding!!.admobNativeContainer,
                            100,
                            1,
                            resources.getString(R.string.native_welcome_themes),
                            R.layout.native_7b
                        ){ nativeAdNew: NativeAd?, txt: String ->
                            if (nativeAdNew != null) {
                                nativeAd = nativeAdNew
                            } else if (txt.contains("native")) {
                                Log.d("analyticstest", "callback : $txt ")
                                activity.logEvent("artist_" + txt)
                            }
                        }
                    }
                }
            }
            (!AdState.adsRemoved) -> {
                // Reached only with a kept ad and ads not removed. The kept ad is shown again in
                // the chosen layout instead of a new one being fetched.
                when (AdConfig.themeNativeType) {
                    0 -> {
                        NativeAdLoader(activity).populate(
                            nativeAd,
                            binding!!.admobNativeContainer,
                            200,
                            binding!!.adNativeContainer,
                            null,
                            R.layout.native_7a,
                            NativeTextAnalyticsCallbackA(activity)
                        )
                    }
                    1 -> {
                        NativeAdLoader(activity).populate(
                            nativeAd,
                            binding!!.admobNativeContainer,
                            200,
                            binding!!.adNativeContainer,
                            null,
                            R.layout.native_7b,
                            NativeTextAnalyticsCallbackB(activity)
                        )
                    }
                    else -> {
                        NativeAdLoader(activity).populate(
                            nativeAd,
                            binding!!.admobNativeContainer,
                            200,
                            binding!!.adNativeContainer,
                            null,
                            R.layout.native_7b,
                            NativeTextAnalyticsCallbackC(activity)
                        )
                    }
                }
            }
            else -> {
                // Reached when an ad is kept but adsRemoved is set, so the container is hidden.
                binding!!.adNativeContainer.visibility = View.GONE
            }
        }

    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
