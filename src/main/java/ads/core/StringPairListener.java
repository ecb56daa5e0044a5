/*
 * Declares a callback that receives two strings in one call.
 */
package ads.core;

public interface StringPairListener {
    void onValues(String first, String second);
}
