/*
 * Callback for a finished native ad load for a playlist row's ad slot. It takes two arguments,
 * matching the arity of 2 given to Lambda. If the load failed, it hides the holder's ad container
 * and sets its background to the tinted color.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.adapters

import androidx.core.content.ContextCompat
import com.google.android.gms.ads.nativead.NativeAd
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.ads.nativeAd.NativeAdView
import im.hide
import extensions.setBackground
import kotlin.jvm.internal.Lambda
import viewholders.NativeAdHolder

internal class PlaylistSongsAdapterAdMobCalls1(
    private val adapter: PlaylistSongsAdapter,
    private val holder: NativeAdHolder,
) : Lambda<Unit>(2), (Boolean, NativeAd?) -> Unit {

    override fun invoke(loaded: Boolean, ad: NativeAd?) {
        if (!loaded) {
            (holder.binding.nativeAdContainer as NativeAdView).hide()
            (holder.binding.nativeAdContainer as NativeAdView).setBackground(
                null,
                ContextCompat.getColor(
                    adapter.context,
                    R.color.tintedColor
                )
            )
        }
        // This runs on success and failure alike, so any earlier adapter.nativeAd is replaced by
        // whatever ad was passed, which may be null.
        adapter.nativeAd = ad
    }
}
