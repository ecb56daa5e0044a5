package auth.signin;

public final class TelemetryFeatures {

    public static final h7.d_2 CLIENT_TELEMETRY_FEATURE = new h7.d_2("CLIENT_TELEMETRY", 1L);
    /**
     * Declared after CLIENT_TELEMETRY_FEATURE, so the array gets the built instance, not null.
     */
    public static final h7.d_2[] features = {TelemetryFeatures.CLIENT_TELEMETRY_FEATURE};
}
