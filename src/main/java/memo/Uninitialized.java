package memo;

/**
 * Sentinel a component field holds until its value is first built.
 */
public final class Uninitialized {
}
