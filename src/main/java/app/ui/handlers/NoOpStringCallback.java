package app.ui.handlers;

import app.collections.Lambda;
import app.core.Unit;
import app.functions.Function1;
import app.intrinsics.Intrinsics;

/**
 * Shared callback that accepts a string and does nothing.
 */
public final class NoOpStringCallback extends Lambda implements Function1 {
    public static final NoOpStringCallback INSTANCE = new NoOpStringCallback();

    public NoOpStringCallback() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        invoke((String) obj);
        return Unit.INSTANCE;
    }

    public final void invoke(String str) {
        // Only the null check runs; a null argument throws.
        Intrinsics.checkNotNullParameter(str, "it");
    }
}
