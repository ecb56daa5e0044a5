package app.dialogs;

import app.collections.Lambda;
import app.functions.Callback1;
import app.core.Unit;

/**
 * Ignores the number it receives and always reports 1, which sets removal apart from rename's 2.
 */
public final class RemoveCallbackLambda extends Lambda implements Callback1 {
    public final Callback1<Integer, Unit> callback;

    public RemoveCallbackLambda(Callback1<? super Integer, Unit> completeCallback) {
        super(1);
        this.callback = (Callback1<Integer, Unit>) completeCallback;
    }

    @Override
    public Object invoke(Object obj) {
        ((Number) obj).intValue();
        this.callback.invoke(1);
        return Unit.INSTANCE;
    }
}
