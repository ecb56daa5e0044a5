/*
 * Adapts a completion callback for the rename coroutine: whatever number it is invoked with, the
 * wrapped callback is called with 2.
 */
package app.dialogs;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class RenameDoneLambda extends Lambda<Object> implements Function1<Object, Object> {
    public final Function1<Integer, Unit> callback;

    public RenameDoneLambda(Function1<? super Integer, Unit> completeCallback) {
        super(1);
        this.callback = (Function1<Integer, Unit>) completeCallback;
    }

    @Override
    public Object invoke(Object obj) {
        ((Number) obj).intValue();
        // RenameConfirmListener hands this wrapper to the rename coroutine; the argument is only
        // unboxed, so a null or non-Number argument throws.
        this.callback.invoke(2);
        return Unit.INSTANCE;
    }
}
