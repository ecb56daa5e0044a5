package app.dialogs;

import app.collections.Lambda;
import app.functions.Callback1;
import app.core.Unit;

/**
 * Ignores the number it receives and always reports 2. A non-Number argument makes the unboxing
 * throw.
 */
public final class RenameCallbackLambda extends Lambda implements Callback1 {
    public final Callback1<Integer, Unit> callback;

    public RenameCallbackLambda(Callback1<? super Integer, Unit> completeCallback) {
        super(1);
        this.callback = (Callback1<Integer, Unit>) completeCallback;
    }

    @Override
    public Object invoke(Object obj) {
        ((Number) obj).intValue();
        this.callback.invoke(2);
        return Unit.INSTANCE;
    }
}
