/*
 * An empty interface that declares no members.
 */
package ads.core;

public interface Tagged {
}
