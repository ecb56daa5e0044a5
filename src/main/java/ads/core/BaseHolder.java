/*
 * A final AbstractHolder subclass that passes its capacity straight to the superclass.
 */
package ads.core;

public final class BaseHolder extends AbstractHolder {
    public BaseHolder(int capacity) {
        super(capacity);
    }
}
