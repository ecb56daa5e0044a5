package app.parcel;

import com.google.android.gms.common.Feature;

/**
 * Feature descriptors for the app set id API.
 */
public final class AppSetIds {
    /**
     * Feature named "app_set_id" at version 1.
     */
    public static final Feature appSetIdFeature = new Feature("app_set_id", 1L);
    public static final Feature[] appSetIdFeatures = {appSetIdFeature};
}
