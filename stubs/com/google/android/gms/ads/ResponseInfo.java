// Stand-in for the Google Mobile Ads SDK (AdMob) class of the same name: no ad network ever answers.
package com.google.android.gms.ads;

public final class ResponseInfo {
    private ResponseInfo() {}
}
