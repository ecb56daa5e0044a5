// Stand-in for the Google Mobile Ads SDK (AdMob) class of the same name: initialising does nothing, ads never fill.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * Empty here, unlike the SDK, which starts initialising.
     */
    public static void initialize(Context context) {}

    public static void setRequestConfiguration(RequestConfiguration requestConfiguration) {}
}
