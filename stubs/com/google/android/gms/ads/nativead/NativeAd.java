// Stand-in for the Google Mobile Ads SDK (AdMob) class of the same name: no native ad is ever loaded.
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
    public abstract String getHeadline();
    public abstract String getBody();
    public abstract String getCallToAction();
    public abstract void destroy();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
