/*
 * Accepts one argument, fails if it is null or not a String, and otherwise returns Unit with no
 * effect; the single instance is shared because it keeps no state.
 */
package app.ui.handlers;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class NoOpTextCallback extends Lambda implements Function1 {
   public static final NoOpTextCallback instance = new NoOpTextCallback();

   public NoOpTextCallback() {
      super(1);
   }

   @Override
   public final Object invoke(Object value) {
      Intrinsics.checkNotNullParameter((String)value, "it");
      return Unit.INSTANCE;
   }
}
