/*
 * Relays shared-preference changes to owners that watch a given key under this listener's
 * preferences key.
 */
package ads.core;

import android.content.SharedPreferences;

import java.util.Map;
import java.util.Objects;
import java.util.Set;

import common.ValueSource;

public final class PrefKeyChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final PreferenceObserver registry;
    public final String key;

    public PrefKeyChangeListener(PreferenceObserver registry, String key) {
        this.registry = registry;
        this.key = key;
    }

    // Notifies each owner that watches the changed key under this listener's key.
    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, final String changedKey) {
        PreferenceObserver observer = this.registry;
        // Locking the observer keeps its entry list steady while it is walked, against callers
        // that lock the same object.
        synchronized (observer) {
            for (WatchEntry entry : observer.entries) {
                final PreferenceObserver owner = entry.observer;
                String prefsKey = this.key;
                Map map = entry.watchedKeys;
                Objects.requireNonNull(owner);
                // Fires only when both keys match: with key "a" and watchedKeys {"a": {"x"}}, a
                // change to "x" calls back but a change to "y" does not.
                if (map.containsKey(prefsKey)) {
                    if (((Set) map.get(prefsKey)).contains(changedKey)) {
                        // The callback receives -1 and the value read fresh from the binding's
                        // source.
                        HandlerBinding binding = owner.changeHandler;
                        ((ChangeCallback) binding.callback).onChanged(-1, ((ValueSource) binding.source).get());
                    }
                }
            }
        }
    }
}
