/*
 * Loads a native ad through the Google Mobile Ads SDK and binds it into one of three inflated ad
 * layouts inside a caller's containers. prepareAd chooses between hiding the container, loading at
 * once, or waiting for a layout pass so that the container's height in dp becomes the type code.
 * loadNativeAd then either sends a new request or shows the ad already cached. The single cachedAd
 * slot in the companion object is shared by every instance: the SDK's native-ad callback fills it,
 * and the cached branch of loadNativeAd and NativeAdLoadListener.onAdLoaded each read it, render
 * it through populateAdView, pass it to onLoaded and clear it. onLoaded receives the ad with an
 * empty string on success, and null with "failed" when a request fails.
 */
package ads

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.dialogs.SongActionListener
import app.views.MediaLayoutRunnable
import com.google.android.gms.ads.nativead.NativeAdView
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions

/**
 * Holds only the activity. It is used to inflate layouts, to reach the application context for the
 * loader, to read the display density, and to check whether the window is still alive and shown.
 * All ad state lives in the companion object.
 */
class NativeAdLoader(val activity: Activity) {
    companion object {
        /**
         * One ad slot shared by every instance and every container. The forNativeAd callback fills
         * it, and it is set back to null right after an ad is rendered. An ad that loaded while
         * the window was hidden therefore stays here until the next loadNativeAd call uses it
         * without a new request.
         */
        var cachedAd: NativeAd? = null
    }

    /**
     * Inflates a layout chosen by adType, adds it to adMobNativeContainer, hides the loading
     * label, registers the asset views and copies the ad's fields into them. A null ad does
     * nothing. Type 80 picks the full-size layout, 60 picks the neww layout, and any other value
     * picks the large unified layout; for example, prepareAd with 70 or a measured height of 150
     * dp both end in the large layout. The suppression covers inflating with a null parent, which
     * ignores the root's XML layout params.
     */
    @SuppressLint("InflateParams")
    fun populateAdView(
        nativeAd: NativeAd?,
        adMobNativeContainer: FrameLayout,
        adType: Int,
        nativeContainer: ConstraintLayout
    ) {
        if (nativeAd != null) {
            val inflater = LayoutInflater.from(activity)
            // The three branches repeat the same binding steps. Only the layout differs, and only
            // the type 80 branch also wires an expand button and a delayed runnable.
            when (adType) {
                80 -> {
                    val adUnifiedFullSize =
                        inflater.inflate(R.layout.full_size_native_ad, null, false) as NativeAdView
                    adMobNativeContainer.visibility = View.VISIBLE
                    adMobNativeContainer.addView(adUnifiedFullSize)

                    // The loading label is looked up in the outer container, not in the inflated
                    // ad, and the safe call lets containers without one pass.
                    nativeContainer.findViewById<TextView>(R.id.loading_ad)?.let {
                        it.visibility = View.GONE
                    }

                    when (adType) {
                        255 -> adUnifiedFullSize.mediaView =
                            adUnifiedFullSize.findViewById(R.id.ad_media)

                        80 -> adUnifiedFullSize.mediaView =
                            adUnifiedFullSize.findViewById(R.id.ad_media)
                    }
                    // A main-looper handler, so the delayed runnable runs on the UI thread
                    // whichever thread called this method.
                    val handler = Handler(Looper.getMainLooper())
                    adUnifiedFullSize.headlineView = adUnifiedFullSize.findViewById(R.id.ad_headline)
                    adUnifiedFullSize.bodyView = adUnifiedFullSize.findViewById(R.id.ad_body)
                    adUnifiedFullSize.callToActionView =
                        adUnifiedFullSize.findViewById(R.id.ad_call_to_action)
                    adUnifiedFullSize.iconView = adUnifiedFullSize.findViewById(R.id.ad_app_icon)

                    if (adType == 80) {
                        val expand_ad: ImageButton = adUnifiedFullSize.findViewById(R.id.btnV)
                        val media_layout: ConstraintLayout =
                            adUnifiedFullSize.findViewById(R.id.media_layout)

                        // The expand button is animated half a turn, to -180 degrees, as soon as
                        // the ad is bound.
                        expand_ad.animate().rotation(-180f).start()

                        // The click listener gets the same handler and runnable that are posted
                        // below, so the button and the 5000 ms delayed post share that handler.
                        val runnable = MediaLayoutRunnable(media_layout, expand_ad)
                        expand_ad.setOnClickListener(
                            SongActionListener(
                                media_layout,
                                handler,
                                runnable,
                                expand_ad
                            )
                        )
                        // The runnable runs on the main thread 5000 ms after the ad is bound, with
                        // media_layout and the button it was built with.
                        handler.postDelayed(runnable, 5000)
                    }
                    // The headline text is copied as is. Selecting the view is what lets a
                    // TextView whose layout uses marquee ellipsizing scroll its text.
                    if (adUnifiedFullSize.headlineView != null) {
                        adUnifiedFullSize.headlineView.let {
                            (it as TextView).text = nativeAd.headline
                            it.isSelected = true
                        }
                    }

                    // A missing body or call to action makes its view INVISIBLE, which keeps its
                    // space in the layout. A missing icon below uses GONE, which collapses it.
                    if (adUnifiedFullSize.bodyView != null) {
                        if (nativeAd.body == null) {
                            adUnifiedFullSize.bodyView.visibility = View.INVISIBLE
                        } else {
                            adUnifiedFullSize.bodyView.visibility = View.VISIBLE
                            adUnifiedFullSize.bodyView.let {
                                (it as TextView).text = nativeAd.body
                            }
                        }
                    }

                    if (adUnifiedFullSize.callToActionView != null) {
                        if (nativeAd.callToAction == null) {
                            adUnifiedFullSize.callToActionView.visibility = View.INVISIBLE
                        } else {
                            adUnifiedFullSize.callToActionView.visibility = View.VISIBLE
                            adUnifiedFullSize.callToActionView.let {
                                (it as TextView).text = nativeAd.callToAction
                            }
                        }
                    }

                    // The drawable is set before the icon view is made visible, and the !! is
                    // covered by the null check just above.
                    if (adUnifiedFullSize.iconView != null) {
                        if (nativeAd.icon == null) {
                            adUnifiedFullSize.iconView.visibility = View.GONE
                        } else {
                            adUnifiedFullSize.iconView.let {
                                (it as ImageView).setImageDrawable(nativeAd.icon!!.drawable)
                            }
                            adUnifiedFullSize.iconView.visibility = View.VISIBLE
                        }
                    }

                    // This method registers only the media, headline, body, call-to-action and
                    // icon views. The price, store, rating and advertiser blocks therefore run
                    // only if the view already has such a view registered. Each of them ends
                    // hidden, with the text or rating still copied when the ad has one.
                    if (adUnifiedFullSize.priceView != null) {
                        if (nativeAd.price == null) {
                            adUnifiedFullSize.priceView.visibility = View.GONE
                        } else {
                            adUnifiedFullSize.priceView.visibility = View.GONE
                            adUnifiedFullSize.priceView.let {
                                (it as TextView).text = nativeAd.price
                            }
                        }
                    }

                    if (adUnifiedFullSize.storeView != null) {
                        if (nativeAd.store == null) {
                            adUnifiedFullSize.storeView.visibility = View.GONE
                        } else {
                            adUnifiedFullSize.storeView.visibility = View.GONE
                            adUnifiedFullSize.storeView.let {
                                (it as TextView).text = nativeAd.store
                            }
                        }
                    }

                    // The Double rating is narrowed for the RatingBar, for example 4.5 becomes
                    // 4.5f.
                    if (adUnifiedFullSize.starRatingView != null) {
                        if (nativeAd.starRating != null) {
                            adUnifiedFullSize.starRatingView.let {
                                (it as RatingBar).rating = nativeAd.starRating!!.toFloat()
                            }
                        }
                        adUnifiedFullSize.starRatingView.visibility = View.GONE
                    }

                    if (adUnifiedFullSize.advertiserView != null) {
                        if (nativeAd.advertiser != null) {
                            adUnifiedFullSize.advertiserView.let {
                                (it as TextView).text = nativeAd.advertiser
                            }
                        }
                        adUnifiedFullSize.advertiserView.visibility = View.GONE
                    }
                    // The ad is registered last, after every asset view has been assigned and
                    // filled, so the SDK sees the finished view.
                    adUnifiedFullSize.setNativeAd(nativeAd)
                }
                // Type 60 binds the same fields as type 80 into a different layout, with no expand
                // button and no delayed runnable.
                60 -> {
                    val adUnifiedFullSize =
                        inflater.inflate(R.layout.neww_ad_layout, null, false) as NativeAdView
                    adMobNativeContainer.visibility = View.VISIBLE
                    adMobNativeContainer.addView(adUnifiedFullSize)

                    nativeContainer.findViewById<TextView>(R.id.loading_ad)?.let {
                        it.visibility = View.GONE
                    }

                    // Both arms assign the same ad_media view, so the media view is bound the same
                    // way for every type that reaches this branch.
                    when (adType) {
                        80 -> adUnifiedFullSize.mediaView =
                            adUnifiedFullSize.findViewById(R.id.ad_media)

                        else -> adUnifiedFullSize.mediaView =
                            adUnifiedFullSize.findViewById(R.id.ad_media)
                    }
                    val handler = Handler(Looper.getMainLooper())
                    adUnifiedFullSize.headlineView = adUnifiedFullSize.findViewById(R.id.ad_headline)
                    adUnifiedFullSize.bodyView = adUnifiedFullSize.findViewById(R.id.ad_body)
                    adUnifiedFullSize.callToActionView =
                        adUnifiedFullSize.findViewById(R.id.ad_call_to_action)
                    adUnifiedFullSize.iconView = adUnifiedFullSize.findViewById(R.id.ad_app_icon)

                    if (adUnifiedFullSize.headlineView != null) {
                        adUnifiedFullSize.headlineView.let {
                            (it as TextView).text = nativeAd.headline
                            it.isSelected = true
                        }
                    }

                    if (adUnifiedFullSize.bodyView != null) {
                        if (nativeAd.body == null) {
                            adUnifiedFullSize.bodyView.visibility = View.INVISIBLE
                        } else {
                            adUnifiedFullSize.bodyView.visibility = View.VISIBLE
                            adUnifiedFullSize.bodyView.let {
                                (it as TextView).text = nativeAd.body
                            }
                        }
                    }

                    if (adUnifiedFullSize.callToActionView != null) {
                        if (nativeAd.callToAction == null) {
                            adUnifiedFullSize.callToActionView.visibility = View.INVISIBLE
                        } else {
                            adUnifiedFullSize.callToActionView.visibility = View.VISIBLE
                            adUnifiedFullSize.callToActionView.let {
                                (it as TextView).text = nativeAd.callToAction
                            }
                        }
                    }

                    if (adUnifiedFullSize.iconView != null) {
                        if (nativeAd.icon == null) {
                            adUnifiedFullSize.iconView.visibility = View.GONE
                        } else {
                            adUnifiedFullSize.iconView.let {
                                (it as ImageView).setImageDrawable(nativeAd.icon!!.drawable)
                            }
                            adUnifiedFullSize.iconView.visibility = View.VISIBLE
                        }
                    }

                    if (adUnifiedFullSize.priceView != null) {
                        if (nativeAd.price == null) {
                            adUnifiedFullSize.priceView.visibility = View.GONE
                        } else {
                            adUnifiedFullSize.priceView.visibility = View.GONE
                            adUnifiedFullSize.priceView.let {
                                (it as TextView).text = nativeAd.price
                            }
                        }
                    }

                    if (adUnifiedFullSize.storeView != null) {
                        if (nativeAd.store == null) {
                            adUnifiedFullSize.storeView.visibility = View.GONE
                        } else {
                            adUnifiedFullSize.storeView.visibility = View.GONE
                            adUnifiedFullSize.storeView.let {
                                (it as TextView).text = nativeAd.store
                            }
                        }
                    }

                    if (adUnifiedFullSize.starRatingView != null) {
                        if (nativeAd.starRating != null) {
                            adUnifiedFullSize.starRatingView.let {
                                (it as RatingBar).rating = nativeAd.starRating!!.toFloat()
                            }
                        }
                        adUnifiedFullSize.starRatingView.visibility = View.GONE
                    }

                    if (adUnifiedFullSize.advertiserView != null) {
                        if (nativeAd.advertiser != null) {
                            adUnifiedFullSize.advertiserView.let {
                                (it as TextView).text = nativeAd.advertiser
                            }
                        }
                        adUnifiedFullSize.advertiserView.visibility = View.GONE
                    }
                    adUnifiedFullSize.setNativeAd(nativeAd)
                }
                else -> {
                    // Every type other than 80 and 60 lands here. This includes every height that
                    // NativeAdLayoutListener passes, because that path only loads at 100 dp or
                    // more.
                    val adUnified =
                        inflater.inflate(R.layout.ad_unified_large, null, false) as NativeAdView
                    adMobNativeContainer.visibility = View.VISIBLE
                    adMobNativeContainer.addView(adUnified)

                    nativeContainer.findViewById<TextView>(R.id.loading_ad)?.let {
                        it.visibility = View.GONE
                    }

                    when (adType) {
                        80 -> adUnified.mediaView =
                            adUnified.findViewById(R.id.ad_media)
                        else -> adUnified.mediaView =
                            adUnified.findViewById(R.id.ad_media)
                    }

                    // Same asset registration as in the other branches. No Handler is made here
                    // because this layout has no delayed runnable.
                    adUnified.headlineView = adUnified.findViewById(R.id.ad_headline)
                    adUnified.bodyView = adUnified.findViewById(R.id.ad_body)
                    adUnified.callToActionView = adUnified.findViewById(R.id.ad_call_to_action)
                    adUnified.iconView = adUnified.findViewById(R.id.ad_app_icon)

                    if (adUnified.headlineView != null) {
                        adUnified.headlineView.let {
                            (it as TextView).text = nativeAd.headline
                            it.isSelected = true
                        }
                    }

                    if (adUnified.bodyView != null) {
                        if (nativeAd.body == null) {
                            adUnified.bodyView.visibility = View.INVISIBLE
                        } else {
                            adUnified.bodyView.visibility = View.VISIBLE
                            adUnified.bodyView.let {
                                (it as TextView).text = nativeAd.body
                            }
                        }
                    }

                    if (adUnified.callToActionView != null) {
                        if (nativeAd.callToAction == null) {
                            adUnified.callToActionView.visibility = View.INVISIBLE
                        } else {
                            adUnified.callToActionView.visibility = View.VISIBLE
                            adUnified.callToActionView.let {
                                (it as TextView).text = nativeAd.callToAction
                            }
                        }
                    }

                    if (adUnified.iconView != null) {
                        if (nativeAd.icon == null) {
                            adUnified.iconView.visibility = View.GONE
                        } else {
                            adUnified.iconView.let {
                                (it as ImageView).setImageDrawable(nativeAd.icon!!.drawable)
                            }
                            adUnified.iconView.visibility = View.VISIBLE
                        }
                    }

                    if (adUnified.priceView != null) {
                        if (nativeAd.price == null) {
                            adUnified.priceView.visibility = View.GONE
                        } else {
                            adUnified.priceView.visibility = View.GONE
                            adUnified.priceView.let {
                                (it as TextView).text = nativeAd.price
                            }
                        }
                    }

                    if (adUnified.storeView != null) {
                        if (nativeAd.store == null) {
                            adUnified.storeView.visibility = View.GONE
                        } else {
                            adUnified.storeView.visibility = View.GONE
                            adUnified.storeView.let {
                                (it as TextView).text = nativeAd.store
                            }
                        }
                    }

                    if (adUnified.starRatingView != null) {
                        if (nativeAd.starRating != null) {
                            adUnified.starRatingView.let {
                                (it as RatingBar).rating = nativeAd.starRating!!.toFloat()
                            }
                        }
                        adUnified.starRatingView.visibility = View.GONE
                    }

                    if (adUnified.advertiserView != null) {
                        if (nativeAd.advertiser != null) {
                            adUnified.advertiserView.let {
                                (it as TextView).text = nativeAd.advertiser
                            }
                        }
                        adUnified.advertiserView.visibility = View.GONE
                    }
                    // As in the other branches, the ad is registered only after its views are
                    // filled.
                    adUnified.setNativeAd(nativeAd)
                }
            }

        }
    }

    /**
     * Decides from adType whether to measure the container first, hide it, or load at once. -1
     * defers to a one-shot layout listener that measures the height. Any other value below 60
     * hides nativeContainer without loading. 60 and above load at once, using the value as the
     * layout code: 60 gives the neww layout, 80 the full-size one and 200 the large one.
     */
    fun prepareAd(
        nativeContainer: ConstraintLayout,
        adMobNativeContainer: FrameLayout,
        adType: Int,
        adUnitId: String,
        onLoaded: (NativeAd?, String) -> Any?
    ) {
        // The listener is added before the container has a measured size; the actual decision is
        // made in onGlobalLayout, after the container has been laid out.
        if (adType == -1) {
            nativeContainer.viewTreeObserver
                .addOnGlobalLayoutListener(
                    NativeAdLayoutListener(
                        nativeContainer,
                        this,
                        adMobNativeContainer,
                        adUnitId,
                        onLoaded
                    )
                )
        } else {
            // Only nativeContainer is hidden here; adMobNativeContainer keeps whatever visibility
            // it had.
            if (adType < 60) {
                nativeContainer.visibility = View.GONE
            } else {
                loadNativeAd(
                    nativeContainer, adMobNativeContainer, adType, adUnitId, onLoaded
                )
            }
        }
        // An ad that is still cached is handed to the callback right away. This happens on the
        // hidden and deferred paths, so the callback can fire before, or as well as, the one from
        // the load listener; a shown cached ad was handed on and cleared by loadNativeAd.
        cachedAd?.let { onLoaded.invoke(it, "") }
    }

    /**
     * Shows an ad in the given containers and asks the SDK for one only when the cache is empty.
     * The result of a new request arrives through NativeAdLoadListener, which renders the cached
     * ad and calls onLoaded. A cached ad is rendered and passed to onLoaded at once, on the
     * calling thread.
     */
    fun loadNativeAd(
        nativeContainer: ConstraintLayout,
        adMobNativeContainer: FrameLayout,
        adType: Int,
        adUnitId: String,
        onLoaded: (NativeAd?, String) -> Any?
    ) {
        Log.i("SingleAdsStatus", "showNative called")
        // A network request is only made when nothing is cached. Otherwise the cached ad is shown
        // directly and is then removed from the cache.
        if (cachedAd == null) {
            Log.i("SingleAdsStatus", "showNative  adMobNativeAd is Null")
            // The loader is built with the application context rather than the activity itself.
            val context = activity.applicationContext
            val adLoaderBuilder = AdLoader.Builder(context, adUnitId)
            // Each builder step sits in its own try block, so a RemoteException from one step is
            // logged and the remaining steps still run.
            try {
                // the loaded ad is kept until it is shown
                adLoaderBuilder.forNativeAd { ad -> cachedAd = ad }
            } catch (e: RemoteException) {
                Log.w("SingleAdsStatus", "Failed to add google native ad listener", e)
            }


            // The listener gets this loader so it can reach the activity and populateAdView. It
            // also gets adType so it renders the layout this call asked for.
            val loadListener = NativeAdLoadListener(
                adMobNativeContainer, nativeContainer, onLoaded,
                this,
                adType
            )
            try {
                adLoaderBuilder.withAdListener(loadListener)
            } catch (e: RemoteException) {
                Log.w("SingleAdsStatus", "Failed to set AdListener.", e)
            }

            try {
                // The AdChoices icon is requested in the top-right corner of the ad.
                adLoaderBuilder.withNativeAdOptions(
                    NativeAdOptions.Builder().setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT).build()
                )
            } catch (e: RemoteException) {
                Log.w("SingleAdsStatus", "Failed to specify native ad options", e)
            }

            val builder = AdRequest.Builder()

            // This request configuration is set globally on MobileAds each time a request is made,
            // before the AdRequest is built and loaded. It marks the listed device id as a test
            // device.
            MobileAds.setRequestConfiguration(
                RequestConfiguration.Builder()
                    .setTestDeviceIds(listOf("B3EEABB8EE11C2BE770B684D95219ECB")).build()
            )

            val adRequest = builder.build()

            // loadAd returns right away. The outcome comes back later through loadListener, and
            // the ad itself through the forNativeAd callback.
            val adLoader = adLoaderBuilder.build()

            try {
                adLoader.loadAd(adRequest)
            } catch (e: RemoteException) {
                Log.e("SingleAdsStatus", "Failed to load ad.", e)
            }
        } else {
            Log.i("SingleAdsStatus", "not null")
            // The slot is read into a local so that it can be cleared once rendering and the
            // callback are done.
            val adMobNativeAd1 = cachedAd

            nativeContainer.visibility = View.VISIBLE
            adMobNativeContainer.visibility = View.VISIBLE
            // Both containers are made visible before rendering, because an earlier failure or a
            // short height may have hidden them.
            populateAdView(adMobNativeAd1, adMobNativeContainer, adType, nativeContainer)
            adMobNativeAd1?.let { onLoaded.invoke(it, "") }
            // Clearing after the callback means the next call sends a fresh request. prepareAd
            // then sees null and does not hand this ad on a second time.
            cachedAd = null
        }
    }

    /**
     * Reacts to the outcome of one request but does not receive the ad itself. onAdLoaded reads
     * whatever the forNativeAd callback stored in cachedAd. If that is null, populateAdView does
     * nothing and onLoaded is not called.
     */
    class NativeAdLoadListener(
        private val adMobNativeContainer: FrameLayout,
        var nativeContainer: ConstraintLayout,
        private val onLoaded: (NativeAd?, String) -> Any?,
        private val loader: NativeAdLoader,
        private val adType: Int,
    ) :
        AdListener() {
        /**
         * A failed request hides both containers and reports null with "failed", the only place
         * that status string is produced.
         */
        override fun onAdFailedToLoad(i: LoadAdError) {
            Log.i("SingleAdsStatus", "Failed; code: ${i.code}, message: ${i.message}")
            adMobNativeContainer.visibility = View.GONE
            nativeContainer.visibility = View.GONE
            onLoaded.invoke(null, "failed")
        }

        override fun onAdLoaded() {
            Log.i("SingleAdsStatus", "Loaded")
            // Nothing is rendered for a finishing, destroyed or no-longer-shown window. The ad
            // then stays in cachedAd, and the next loadNativeAd call shows it without a new
            // request.
            if (!loader.activity.isFinishing && !loader.activity.isDestroyed) {
                // isShown is true only when the decor view and all of its ancestors are visible
                // and attached to a window.
                if (loader.activity.window.decorView.rootView.isShown) {
                    nativeContainer.findViewById<TextView>(R.id.loading_ad)?.let {
                        it.visibility = View.GONE
                    }

                    // Same steps as the cached branch of loadNativeAd: read the slot, show both
                    // containers, render, report, then clear.
                    val adMobNativeAd = cachedAd
                    nativeContainer.visibility = View.VISIBLE
                    adMobNativeContainer.visibility = View.VISIBLE
                    loader.populateAdView(
                        adMobNativeAd,
                        adMobNativeContainer,
                        adType,
                        nativeContainer
                    )
                    adMobNativeAd?.let { onLoaded.invoke(it, "") }
                    cachedAd = null
                }
            }
        }

        /**
         * Impressions are only logged.
         */
        override fun onAdImpression() {
            Log.i("SingleAdsStatus", "onAdImpression")
        }
    }

    /**
     * Waits for nativeContainer's first layout pass and converts its measured height to dp. It
     * uses that number as the adType for loadNativeAd, or hides the container when it is too
     * short.
     */
    class NativeAdLayoutListener(
        private val nativeContainer: ConstraintLayout,
        private val loader: NativeAdLoader,
        private val adMobNativeContainer: FrameLayout,
        private val adUnitId: String,
        private val onLoaded: (NativeAd?, String) -> Any?
    ) :
        ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Pixels divided by density give dp, truncated by toInt. For example, 300 px at
            // density 2.0 gives 150, and 250 px at density 2.625 gives 95.2, which becomes 95.
            val initialBannerHeight =
                (nativeContainer.measuredHeight / loader.activity.resources.displayMetrics.density).toInt()
            // The listener removes itself before acting, so later layout passes neither measure
            // again nor start another load.
            nativeContainer.viewTreeObserver
                .removeOnGlobalLayoutListener(this)
            // Below 100 dp the container is hidden and no request is made. The 95 dp example above
            // ends here, while the 150 dp one loads.
            if (initialBannerHeight < 100) {
                nativeContainer.visibility = View.GONE
            } else {
                // The height in dp is passed as adType. Any value reaching here is at least 100,
                // so populateAdView always picks the large layout on this path.
                loader.loadNativeAd(
                    nativeContainer,
                    adMobNativeContainer,
                    initialBannerHeight,
                    adUnitId,
                    onLoaded
                )
            }

        }
    }

}
