package app.dialogs;

import app.collections.Lambda;
import app.functions.Callback1;
import app.core.Unit;
import app.runtime.Intrinsics;

/**
 * Shared stateless callback. It rejects a null string and otherwise does nothing.
 */
public final class NoOpStringLambda extends Lambda implements Callback1 {
    public static final NoOpStringLambda INSTANCE = new NoOpStringLambda();

    public NoOpStringLambda() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        String str = (String) obj;
        Intrinsics.checkNotNullParameter(str, "it");
        return Unit.INSTANCE;
    }
}
