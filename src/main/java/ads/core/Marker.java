/*
 * Declares an empty interface with no methods to implement.
 */
package ads.core;

public interface Marker {
}
