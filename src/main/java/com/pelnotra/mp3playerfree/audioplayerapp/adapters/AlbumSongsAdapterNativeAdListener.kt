/*
 * Receives the result of a native ad load for an ad row in the album-songs list. When no ad was
 * loaded it hides the ad container and gives it the tinted colour as background; on either outcome
 * it stores the given ad, which may be null, on the adapter.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.adapters

import androidx.core.content.ContextCompat
import com.google.android.gms.ads.nativead.NativeAd
import com.pelnotra.mp3playerfree.audioplayerapp.ads.nativeAd.NativeAdView
import com.pelnotra.mp3playerfree.audioplayerapp.R
import extensions.applyBackground
import extensions.hide
import viewholders.NativeAdViewHolder

class AlbumSongsAdapterNativeAdListener(val adapter: AlbumSongsAdapter, private val holder: NativeAdViewHolder): Function2<Boolean, NativeAd?, Unit> {
    override fun invoke(isAdLoaded: Boolean, nativeAd: NativeAd?){
        if (!isAdLoaded) {
            // The cast throws unless nativeAdContainer is a NativeAdView.
            hide(holder.binding.nativeAdContainer as NativeAdView)
            applyBackground(
                holder.binding.nativeAdContainer as NativeAdView,
                null,
                ContextCompat.getColor(adapter.context, R.color.tintedColor)
            )
        }
        // This runs on both paths, so a failed load that passes a null ad clears any ad the
        // adapter held.
        adapter.nativeAd = nativeAd
    }
}
