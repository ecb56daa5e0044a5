// Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig.FirebaseRemoteConfig): there is no
// config server, so a fetch brings no values and every read falls back to the in-app defaults.
package com.google.firebase.remoteconfig;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigContainer;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigMetadataClient;

import org.json.JSONObject;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    public final Context context;
    public final ConfigCacheClient defaultConfigsCache = new ConfigCacheClient();
    public final ConfigCacheClient fetchedConfigsCache = new ConfigCacheClient();
    public final ConfigCacheClient activatedConfigsCache = new ConfigCacheClient();
    public final ConfigFetchHandler fetchHandler;

    private FirebaseRemoteConfig(Context context) {
        this.context = context;
        this.fetchHandler = new ConfigFetchHandler(fetchedConfigsCache, new ConfigMetadataClient());
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig(FirebaseApp.getInstance().getApplicationContext());
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        fetchHandler.frcMetadata.setConfigSettings(settings);
        return Tasks.forResult(null);
    }

    /**
     * Returns true whenever a fetched set exists, even one already activated; Firebase returns
     * false unless the fetched set is newer.
     */
    public Task<Boolean> activate() {
        ConfigContainer fetched = fetchedConfigsCache.get();
        if (fetched == null) return Tasks.forResult(false);
        activatedConfigsCache.put(fetched);
        return Tasks.forResult(true);
    }

    public String getString(String key) {
        String value = read(key);
        return value == null ? "" : value;
    }

    public long getLong(String key) {
        String value = read(key);
        try {
            return value == null ? 0L : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public double getDouble(String key) {
        String value = read(key);
        try {
            return value == null ? 0.0 : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    public boolean getBoolean(String key) {
        String value = read(key);
        // An activated value that is neither true-like nor false-like gives false here; Firebase
        // falls through to the default.
        return value != null && value.trim().matches("(?i)1|true|t|yes|y|on");
    }

    private String read(String key) {
        for (ConfigCacheClient cache : new ConfigCacheClient[]{activatedConfigsCache, defaultConfigsCache}) {
            ConfigContainer container = cache.get();
            JSONObject configs = container == null ? null : container.getConfigs();
            if (configs != null && configs.has(key)) return configs.optString(key);
        }
        return null;
    }
}
