/*
 * Holds one shared BoundedCache of CachedImage values, built with size 20; put drops null keys
 * without touching the cache.
 */
package app.util;

import collection.BoundedCache;

import media.CachedImage;

public class ImageCache  {

    public static final ImageCache INSTANCE = new ImageCache();

    public final BoundedCache<String, CachedImage> cache =
            new BoundedCache<>(20);

    public void put(String key, CachedImage value) {
        if (key == null) {
            return;
        }
        cache.put(key, value);
    }
}
