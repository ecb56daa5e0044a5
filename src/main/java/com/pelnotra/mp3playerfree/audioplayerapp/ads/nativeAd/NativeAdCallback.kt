package com.pelnotra.mp3playerfree.audioplayerapp.ads.nativeAd

import com.google.android.gms.ads.nativead.NativeAd

/**
 * Forwards a native ad result to the given callback.
 */
internal fun NativeAdCallback(callback: (Boolean, NativeAd) -> Unit): (Boolean, NativeAd) -> Unit =
    { isLoaded, ad -> callback(isLoaded, ad) }
