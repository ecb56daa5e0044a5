// Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig.internal.ConfigCacheClient): holds one
// ConfigContainer in memory.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Memory only; Firebase's version also saves the container to disk.
 */
public class ConfigCacheClient {
    private ConfigContainer container;

    public synchronized Task<ConfigContainer> put(ConfigContainer configContainer) {
        this.container = configContainer;
        return Tasks.forResult(configContainer);
    }

    public synchronized ConfigContainer get() {
        return container;
    }
}
