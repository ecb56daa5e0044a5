/*
 * Acts as a one-argument function that accepts a string and does nothing with it, shared through
 * the single INSTANCE; it only checks that the string is not null.
 */
package app.dialogs;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class NoOpStringLambda extends Lambda<Object> implements Function1<Object, Object> {
    public static final NoOpStringLambda INSTANCE = new NoOpStringLambda();

    public NoOpStringLambda() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        // A non-string argument fails this cast with a ClassCastException.
        String str = (String) obj;
        Intrinsics.checkNotNullParameter(str, "it");
        return Unit.INSTANCE;
    }
}
