package app.parcel;

/**
 * Feature descriptors for the app set id API.
 */
public final class AppSetIds {
    /**
     * Feature named "app_set_id" at version 1.
     */
    public static final h7.d_2 appSetIdFeature = new h7.d_2("app_set_id", 1L);
    public static final h7.d_2[] appSetIdFeatures = {appSetIdFeature};
}
