// Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig.internal.ConfigFetchHandler): there is no
// config server, so every fetch succeeds with an empty set of values.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Date;

public class ConfigFetchHandler {
    public final ConfigMetadataClient frcMetadata;
    private final ConfigCacheClient fetchedConfigsCache;

    public ConfigFetchHandler(ConfigCacheClient fetchedConfigsCache, ConfigMetadataClient frcMetadata) {
        this.fetchedConfigsCache = fetchedConfigsCache;
        this.frcMetadata = frcMetadata;
    }

    /**
     * The interval is ignored: each call stores a new empty set, while Firebase reuses the cached
     * fetch until the interval passes.
     */
    public Task<FetchResponse> fetch(long minimumFetchIntervalInSeconds) {
        ConfigContainer fetched = new ConfigContainer(new JSONObject(), new Date(), new JSONArray(), new JSONObject());
        fetchedConfigsCache.put(fetched);
        return Tasks.forResult(new FetchResponse(fetched));
    }

    public static class FetchResponse {
        private final ConfigContainer fetchedConfigs;

        FetchResponse(ConfigContainer fetchedConfigs) {
            this.fetchedConfigs = fetchedConfigs;
        }

        public ConfigContainer getFetchedConfigs() {
            return fetchedConfigs;
        }
    }
}
