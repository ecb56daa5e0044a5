/*
 * Mapper that casts its input to String and wraps it in a SignalPayload with second argument 4;
 * non-strings throw ClassCastException.
 */
package ads.core;

public final class StringWrapFunction implements Mapper {
    public static final StringWrapFunction instance = new StringWrapFunction();

    @Override
    public final Object apply(Object value) {
        String text = (String) value;
        return new SignalPayload(text, 4);
    }
}
