// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.MobileAds): there is no ad server here.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context) {
    }
}
