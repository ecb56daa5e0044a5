/*
 * Kotlin one-argument function object that accepts a String and returns Unit without any other
 * effect.
 */
package app.ui.handlers;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LogStringAction extends Lambda<Object> implements Function1<Object, Object> {

    public static final LogStringAction instance = new LogStringAction();

    public LogStringAction() {
        super(1);
    }

    @Override
    public final Object invoke(final Object arg) {
        // A non-String argument throws ClassCastException here; null passes the cast and then
        // fails the not-null check.
        String it = (String) arg;
        Intrinsics.checkNotNullParameter(it, "it");
        return Unit.INSTANCE;
    }

}
