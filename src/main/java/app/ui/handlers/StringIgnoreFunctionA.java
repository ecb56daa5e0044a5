/*
 * Supplies a shared no-op String callback: invoke throws for a null or non-String argument and
 * otherwise ignores it and returns Unit.
 */
package app.ui.handlers;

public final class StringIgnoreFunctionA extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    /**
     * Shared singleton; the class holds no state.
     */
    public static final StringIgnoreFunctionA INSTANCE = new StringIgnoreFunctionA();

    public StringIgnoreFunctionA() {
        super(1);
    }

    @Override
    public Object invoke(Object param) {
        String it = (String) param;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
        return kotlin.Unit.INSTANCE;
    }
}
