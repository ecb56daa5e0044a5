// Stand-in for the Google Mobile Ads SDK (AdMob) class of the same name: ads never fill, so nothing reads it.
package com.google.android.gms.ads;

import java.util.List;

public class RequestConfiguration {
    public static class Builder {
        /**
         * The list is ignored here; the SDK keeps these IDs.
         */
        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
