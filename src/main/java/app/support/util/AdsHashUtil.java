/*
 * Keeps a compact chained hash index and also builds app-open ad loaders. The hash helpers work as
 * a set: newHashTable picks a byte, short or int bucket array, getTableElement and setTableElement
 * read and write it as unsigned ints, and findHashEntry walks chains kept in nextInChain, where
 * each entry packs upper hash bits with a one-based next link in the bits under tableMask. The ad
 * methods read flags from AdsClient.instance to choose between a preloading and a direct loader,
 * and to pick an executor. The little-endian readers and the null check stand on their own.
 */
package app.support.util;

import android.content.Context;

import com.google.android.gms.internal.ads.e0_2;

import services.AdServices;

import ads.core.AdExecutor;
import ads.core.AdLoadListenerAdapter;
import ads.core.LoadedAd;
import ads.core.AdUnitSettings;
import ads.core.AdFlags;
import ads.core.AdLoaderCore;
import ads.core.AdLoadListener;
import ads.core.AdRequestComponent;
import ads.core.PreloadingAdLoader;
import ads.core.ExecutorAdLoader;
import ads.core.AdLoaderBundle;
import ads.core.AdLoaderFactory;
import ads.core.DirectAdLoader;
import ads.core.AdLoaderWrapper;
import ads.core.AdsClient;
import ads.core.AdExecutors;
import ads.core.AdLoader;
import ads.core.ObjectUtil;
import ads.core.AdRequestConfig;

import settings.SharedSettings;

public class AdsHashUtil {

    /**
     * Unlinks the entry matching the given key (and value, if values are given) from its hash chain
     * and returns its index, or -1 if there is none.
     */
    public static int findHashEntry(
            Object inKey, Object inValue, int tableMask,
            Object table, int[] nextInChain, Object[] keys,
            Object[] values) {
        int smear = androidx.appcompat.widget.o_2.h(inKey);
        // The low bits choose the bucket, and the bits above the mask are kept as a prefix so an
        // entry whose stored prefix differs is skipped without calling equal.
        int bucket = smear & tableMask;
        int originalInsertionPoint = getTableElement(table, bucket);
        // Buckets hold a one-based entry index, so 0 marks an empty bucket and a missing key.
        if (originalInsertionPoint == 0) return -1;
        int hashPrefix = smear & ~tableMask;
        int lastEntryIndex = -1;
        int next = originalInsertionPoint;
        while (true) {
            // Example with tableMask 7 and a hash of 0x2B: bucket 3, prefix 0x28; if bucket 3
            // holds 5, index 4 is tested, and if nextInChain[4] is 0x2A its prefix matches and its
            // next link is 2.
            int nextEntryIndex = next - 1;
            int entry = nextInChain[nextEntryIndex];
            // With values null the match is on key alone, as for a set or a key-only index.
            if (((entry & ~tableMask) == hashPrefix)
                    && ObjectUtil.equal(inKey, keys[nextEntryIndex])
                    && (values == null
                    || ObjectUtil.equal(inValue, values[nextEntryIndex]))) {

                int newNext = entry & tableMask;

                if (lastEntryIndex == -1) {
                    // we are deleting the start of the chain, change the hash table to point to the next
                    setTableElement(table, bucket, newNext);
                } else {
                    // bridge the chain around nextEntryIndex by changing the previous item's next to point
                    // to the one after nextEntryIndex
                    nextInChain[lastEntryIndex] = (nextInChain[lastEntryIndex] & ~tableMask) | (
                            newNext & tableMask);
                }

                // The returned index is zero-based; this method does not clear keys, values or
                // nextInChain at that slot.
                return nextEntryIndex;
            }

            // The next link sits in the low bits, and 0 there ends the chain just as an empty
            // bucket does.
            next = entry & tableMask;
            if (next == 0) { // end of the chain
                return -1;
            }

            lastEntryIndex = nextEntryIndex;
        }
    }

    /**
     * The template is used as the message unchanged, with no formatting.
     */
    public static void checkNotNullWithMessage(Object bin, String template) {
        if (bin == null) {
            throw new IllegalArgumentException(template);
        }
    }

    public static long readUnsignedIntLE(byte[] buffer, int offset) {
        // Two unsigned little-endian shorts are joined and masked to 32 bits, so bytes 01 02 03 04
        // give 0x04030201 and a top byte of 0xFF stays positive.
        return (readUnsignedShortLE(buffer, offset) | (readUnsignedShortLE(buffer, offset + 2) << 16)) & 0xFFFFFFFFL;
    }

    public static int readUnsignedShortLE(byte[] buffer, int offset) {
        return (buffer[offset] & 0xFF) | ((buffer[offset + 1] & 0xFF) << 8);
    }

    public static Object newHashTable(int size) {
        // highestOneBit equals size only for a power of two, so 3 or 0 are refused, as are sizes
        // past 2^30.
        if (size < 2 || size > 0x40000000 || Integer.highestOneBit(size) != size) {
            throw new IllegalArgumentException(androidx.activity.h_2.a(52, "must be power of 2 between 2^1 and 2^30: ",
                    size));
        }
        // Stored links are masked by size - 1, so up to 256 buckets the values fit a byte when
        // read back unsigned, and likewise a short up to 65536.
        if (size <= 0x100) {
            return new byte[size];
        } else if (size <= 0x10000) {
            return new short[size];
        } else {
            return new int[size];
        }
    }

    public static int getTableElement(Object table, int index) {
        if (table instanceof byte[]) {
            // Masking undoes sign extension, so a stored byte 0xFF reads as 255 rather than -1.
            return ((byte[]) table)[index] & 0xFF;
        } else if (table instanceof short[]) {
            return ((short[]) table)[index] & 0xFFFF;
        } else {
            return ((int[]) table)[index];
        }
    }

    /**
     * The narrowing casts keep only the low bits, which getTableElement turns back into the same
     * unsigned value.
     */
    public static void setTableElement(Object table, int index, int entry) {
        if (table instanceof byte[]) {
            ((byte[]) table)[index] = (byte) entry;
        } else if (table instanceof short[]) {
            ((short[]) table)[index] = (short) entry;
        } else {
            ((int[]) table)[index] = entry;
        }
    }

    /**
     * Builds a preloading app-open ad loader when the flags allow it, otherwise a direct loader.
     */
    public static <AppOpenAdRequestComponent extends AdRequestComponent<AppOpenAd>, AppOpenAd extends LoadedAd> AdLoader<AppOpenAdRequestComponent, AppOpenAd> createAdLoader(
            Context context,
            AdRequestConfig adRequest,
            AdLoaderFactory adLoaderFactory) {
        AdsClient bool_settings = AdsClient.instance;
        AdUnitSettings adUnitSettings;
        // The flag picks the settings accessor; otherwise the field is read under the settings
        // lock.
        if (bool_settings.flags.get(AdFlags.useSettingsAccessor).booleanValue()) {
            adUnitSettings = ((SharedSettings) AdServices.instance.settingsHolder.get()).getAdUnitSettings();
        } else {
            SharedSettings sharedSettings = (SharedSettings) AdServices.instance.settingsHolder.get();
            synchronized (sharedSettings.lock) {
                adUnitSettings = sharedSettings.adUnitSettings;
            }
        }
        // Missing ad unit settings count as the floor ad unit being off.
        boolean enable_floor_ad_unit = adUnitSettings != null && adUnitSettings.floorAdUnitEnabled;
        int prefetch_max_ad_count = bool_settings.flags
                .get(AdFlags.appOpenPreloadCount)
                .intValue();

        // Preloading needs a positive preload count and, when the floor flag is set, an enabled
        // floor ad unit; any other case gets a direct loader.
        if (prefetch_max_ad_count > 0 && (
                !AdsClient.instance.flags
                        .get(AdFlags.requireFloorAdUnit)
                        .booleanValue() || enable_floor_ad_unit)) {
            AdLoadListener<?> floor_adloader_listener = new AdLoadListener<>();
            AdLoaderBundle adLoader = adLoaderFactory
                    .create(
                            e0_2.AppOpen,
                            context,
                            adRequest,
                            new AdLoadListenerAdapter(floor_adloader_listener));
            AdExecutor adsConfig = AdExecutors.loaderExecutor;
            // The same loader executor runs both the wrapped loader and the preloading loader.
            return new PreloadingAdLoader(
                    new AdLoaderWrapper(new DirectAdLoader()),
                    new ExecutorAdLoader<>(adLoader.loader, adsConfig),
                    adLoader.component,
                    ((AdLoaderCore) adLoader.loader).config.preloadSettings,
                    adsConfig);
        } else {
            return new DirectAdLoader();
        }
    }

    /**
     * useAlternateExecutor wins over useLoaderExecutor; with neither flag set the default executor
     * is returned.
     */
    public static AdExecutor selectAdsConfig() {
        return AdsClient.instance.flags
                .get(AdFlags.useAlternateExecutor)
                .booleanValue() ? AdExecutors.alternateExecutor
                : AdsClient.instance.flags
                        .get(AdFlags.useLoaderExecutor)
                        .booleanValue() ? AdExecutors.loaderExecutor : AdExecutors.defaultExecutor;
    }
}
