// Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig.internal.ConfigMetadataClient).
package com.google.firebase.remoteconfig.internal;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

/**
 * Holds the setting in memory; Firebase's version keeps it in SharedPreferences.
 */
public class ConfigMetadataClient {
    private long minimumFetchIntervalInSeconds = 12 * 60 * 60;

    public long getMinimumFetchIntervalInSeconds() {
        return minimumFetchIntervalInSeconds;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.minimumFetchIntervalInSeconds = settings.getMinimumFetchIntervalInSeconds();
    }
}
