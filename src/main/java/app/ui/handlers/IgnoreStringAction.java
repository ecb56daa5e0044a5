/*
 * Single shared String callback that ignores its argument and returns Unit; its only effect is the
 * not-null check, which throws when given null.
 */
package app.ui.handlers;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

public final class IgnoreStringAction extends Lambda<Unit> implements Function1<String, Unit> {
    public static final IgnoreStringAction INSTANCE = new IgnoreStringAction();

    public IgnoreStringAction() {
        super(1);
    }

    @Override
    public Unit invoke(String value) {
        String it = value;
        Intrinsics.checkNotNullParameter(it, "it");
        return Unit.INSTANCE;
    }
}
