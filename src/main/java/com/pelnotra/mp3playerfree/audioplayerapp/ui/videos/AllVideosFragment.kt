/*
 * Shows the library's videos in a fast-scrolling RecyclerView fed by the activity-scoped
 * LibraryViewModel, and manages one native ad slot on the same screen. The slot's state is read
 * from adFrame's child count: zero means no ad view has been rendered yet. onResume chooses
 * between hiding the slot, showing a shimmer placeholder through loadNativeAd, or rendering the
 * first cached ad from NativeAdLoader.nativeAds. onNativeAdsLoaded renders an ad that arrives
 * later, under stricter conditions. In onResume the fragment sets itself as MyApp's listener,
 * replacing whatever listener was set before.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.ui.videos

import android.os.Bundle
import me.zhanghai.android.fastscroll.FastScrollerBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import com.pelnotra.mp3playerfree.audioplayerapp.ui.base.BaseFragment
import com.bumptech.glide.DebugLogger
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.gms.ads.nativead.NativeAd
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.adapters.AllVideosAdapter
import com.pelnotra.mp3playerfree.audioplayerapp.ads.nativeAd.AdsLayout
import com.pelnotra.mp3playerfree.audioplayerapp.ads.nativeAd.NativeAdLoader
import com.pelnotra.mp3playerfree.audioplayerapp.app.MyApp
import com.pelnotra.mp3playerfree.audioplayerapp.ui.activity.MainActivity
import com.pelnotra.mp3playerfree.audioplayerapp.ui.home.HomeFragment
import com.pelnotra.mp3playerfree.audioplayerapp.ui.library.LibraryViewModel
import yb.NativeAdConfig
import databinding.FragmentAllVideosBinding
import im.applyAdLayout
import im.hide
import im.show
import xb.AdFlags
import pc.AbTestConfig
import pc.PlayerManager
import listeners.AdContainerListener
import listeners.NativeAdsListener
import s9.NetworkUtils
import util.CollectionUtils

class AllVideosFragment : BaseFragment(), NativeAdsListener, AdContainerListener {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the destroyed view hierarchy is not
     * kept alive; the code in between dereferences it with !!.
     */
    private var binding: FragmentAllVideosBinding? = null
    private var adapter: AllVideosAdapter? = null
    /**
     * Scoped to the activity, so the songs and videos lists are the same instances other fragments
     * of that activity observe.
     */
    private val libraryViewModel: LibraryViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAllVideosBinding.inflate(inflater, container, false)
        return binding?.root!!
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()

        // Register this fragment as the app's current ad listener
        MyApp.instance!!.listener = this

        val activity = activity
        // When there is no MainActivity, no network, or ads are disabled, the ad slot is left
        // exactly as it was.
        if (activity == null || activity !is MainActivity || !NetworkUtils.isConnected(activity) || AdFlags.isAdsDisabled
        ) return

        val songs = libraryViewModel.songs.value
        val nativeAds = NativeAdLoader.nativeAds

        // Each branch below acts only when this count is 0, so an ad that is already rendered
        // survives repeated resumes.
        val currentChildCount = binding!!.nativeAdContainer.adFrame.childCount

        // With one song or fewer, a null song list, or a HomeFragment.listCount of 0 or below, the
        // slot is hidden. For example, a library holding a single song never shows the ad here.
        if (HomeFragment.listCount <= 0 ||
            songs == null ||
            songs.size <= 1) {
            binding!!.nativeAdContainer.hide()
            return
        }

        // The placeholder is shown first, then the first cached ad is rendered; adLayoutVariant 0
        // picks SEVEN_B and any other value picks SEVEN_A.
        if (nativeAds.isNotEmpty() && currentChildCount == 0) {
            loadNativeAd()
            val adLoader = NativeAdLoader(activity)
            val nativeAd = nativeAds[0]

            adLoader.load(
                nativeAd,
                NativeAdConfig(
                    adPlaceholder = binding!!.nativeAdContainer.adPlaceHolder,
                    adFrame = binding!!.nativeAdContainer.adFrame,
                    style = if (AbTestConfig.adLayoutVariant == 0) AdsLayout.SEVEN_B else AdsLayout.SEVEN_A,
                    templateBgColor = ContextCompat.getColor(activity, R.color.adBgColor),
                    adCornerRadius = 20f,
                    headlineColor = ContextCompat.getColor(activity, R.color.textColor),
                    bodyTextColor = ContextCompat.getColor(activity, R.color.textColor),
                    bodyBgAlpha = 0.2f,
                    ctaBgColor = ContextCompat.getColor(activity, R.color.ctaColor),
                )
            )
        } else if (nativeAds.isEmpty() && !NativeAdLoader.isNativeAdLoading && currentChildCount == 0) {
            // Nothing is cached and no load is running, so no ad can arrive for this slot.
            binding!!.nativeAdContainer.hide()
        } else if ( currentChildCount == 0) {
            // This branch is reached only when the cache is empty and a load is in progress, so
            // the placeholder waits for onNativeAdsLoaded.
            loadNativeAd()
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter is created only while an activity is attached; otherwise it stays null and
        // the observer's setVideos call is skipped.
        activity?.let {
            // Attach the list helper to the RecyclerView
            FastScrollerBuilder(binding?.rvAllVideos!!).build()
            adapter = AllVideosAdapter(it, this)
            binding?.rvAllVideos!!.adapter = adapter
        }

        libraryViewModel.videos.observe(viewLifecycleOwner) { videos ->
            DebugLogger.debugLog(this, "videos = ${videos.size}")
            // An empty list only shows the no-video group; the adapter keeps whatever items it was
            // given last.
            if (videos.isNotEmpty()) {
                binding?.noVideoGroup!!.hide()
                adapter?.setVideos(CollectionUtils.copyList(videos))
            } else {
                binding?.noVideoGroup!!.show()
            }
        }
    }

    /**
     * Loads nothing itself: it shows the container, empties adFrame and starts the shimmer
     * placeholder, so it has to run before an ad is rendered into the frame.
     */
    fun loadNativeAd() {
        val activity = activity
        if (activity == null || activity !is MainActivity) return

        binding?.nativeAdContainer!!.show()

        // remove old mediaView

        binding?.nativeAdContainer!!.adFrame.removeAllViewsInLayout()

        val txtLoadingAd = binding?.nativeAdContainer!!.findViewById<TextView>(R.id.loading_ad)
        val loadingShimmer =
            binding?.nativeAdContainer!!.findViewById<ShimmerFrameLayout>(R.id.native_shimmer).apply {
                startShimmer()
                visibility = View.VISIBLE
            }
        // The placeholder is styled with the same variant rule as the final ad, but with a
        // transparent_black background in place of adBgColor.
        txtLoadingAd?.visibility = View.VISIBLE

        // Apply layout and styling
        binding?.nativeAdContainer!!.applyAdLayout(
            style = if (AbTestConfig.adLayoutVariant == 0) AdsLayout.SEVEN_B else AdsLayout.SEVEN_A,
            templateBgColor = ContextCompat.getColor(activity, R.color.transparent_black)
        )
    }

    /**
     * Despite its name, this hides the container when the fragment is added, visible and attached
     * and adFrame has no children. A null frame counts as 0, and any exception is swallowed.
     */
    override fun showAdPlaceholderIfEmpty() {
        try {
            if (isAdded && isVisible && !isDetached &&
                (binding?.nativeAdContainer?.adFrame?.childCount ?: 0) == 0
            ) {
                binding!!.nativeAdContainer.hide()
            }
        } catch (e: Exception) {
        }
    }
    /**
     * The nativeAdList argument is ignored, and only the shared NativeAdLoader.nativeAds cache is
     * read.
     */
    override fun onNativeAdsLoaded(nativeAdList: ArrayList<NativeAd>) {
        val activity = activity ?: return

        val nativeAds = NativeAdLoader.nativeAds

        // With a null binding the child count is null, which is not 0, so nothing is rendered
        // after the view is gone.
        if (nativeAds.size > 0 && binding?.nativeAdContainer?.adFrame?.childCount == 0) {
            // Unlike onResume, rendering here also needs the impression state to be 1, which
            // ChangeQueueAndPlayCallback sets on "on_impression". HomeFragment.listCount and the
            // network are not checked.
            if (PlayerManager.getAdImpressionState() != null &&
                PlayerManager.getAdImpressionState() == 1 && libraryViewModel.songs.value != null && libraryViewModel.songs.value!!.size > 1
            ) {
                binding!!.nativeAdContainer.show()
                val adLoader = NativeAdLoader(activity)
                val nativeAd = nativeAds[0]

                adLoader.load(
                    nativeAd, NativeAdConfig(
                        adPlaceholder = binding!!.nativeAdContainer.adPlaceHolder,
                        adFrame = binding!!.nativeAdContainer.adFrame,
                        style = if (AbTestConfig.adLayoutVariant == 0) AdsLayout.SEVEN_B else AdsLayout.SEVEN_A,
                        templateBgColor = ContextCompat.getColor(activity, R.color.adBgColor),
                        adCornerRadius = 20f,
                        headlineColor = ContextCompat.getColor(activity, R.color.textColor),
                        bodyTextColor = ContextCompat.getColor(activity, R.color.textColor),
                        bodyBgAlpha = 0.2f,
                        ctaBgColor = ContextCompat.getColor(activity, R.color.ctaColor),
                    )
                )
            }
        }
    }
}
