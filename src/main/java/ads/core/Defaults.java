/*
 * Holds one shared ModeValue, built with argument 1.
 */
package ads.core;

public final class Defaults {
    public static final ModeValue DEFAULT_INSTANCE = new ModeValue(1);
}
