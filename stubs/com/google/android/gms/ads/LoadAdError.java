// Stand-in for the Google Mobile Ads SDK (AdMob) class of the same name: every load fails with it.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }

    /** Posts the SDK's no-fill failure to the main looper, where the real SDK reports load results. */
    static void postNoFill(java.util.function.Consumer<LoadAdError> onFailure) {
        LoadAdError error = new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads");
        new Handler(Looper.getMainLooper()).post(() -> onFailure.accept(error));
    }
}
