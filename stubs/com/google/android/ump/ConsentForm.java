// Stand-in for Google's User Messaging Platform (consent) SDK interface of the same name.
package com.google.android.ump;

public interface ConsentForm {
    interface OnConsentFormDismissedListener { void onConsentFormDismissed(FormError error); }
}
