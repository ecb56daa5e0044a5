package memo;

/**
 * Fails when a value was already stored while it was being built, which means a scoped binding
 * depends on itself.
 */
public final class ReentrancyCheck {
    private ReentrancyCheck() {
    }

    public static Object check(Object currentInstance, Object newInstance) {
        // The first build finds the sentinel and passes. A later store must return the same
        // instance, or a recursive call built a second one.
        if (!(currentInstance instanceof Uninitialized) && currentInstance != newInstance) {
            throw new IllegalStateException("Scoped provider was invoked recursively returning different results: "
                    + currentInstance + " & " + newInstance + ". This is likely due to a circular dependency.");
        }
        return newInstance;
    }
}
