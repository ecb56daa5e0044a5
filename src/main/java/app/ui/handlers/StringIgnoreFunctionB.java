/*
 * Supplies a shared no-op String callback whose invoke throws for null or non-String input and
 * otherwise just returns Unit.
 */
package app.ui.handlers;

public final class StringIgnoreFunctionB extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final StringIgnoreFunctionB INSTANCE = new StringIgnoreFunctionB();

    public StringIgnoreFunctionB() {
        super(1);
    }

    public Object invoke(Object param) {
        String it = (String) param;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(it, "it");
        return kotlin.Unit.INSTANCE;
    }
}
