/*
 * Stateless one-argument callback: it fails on a null or non-String argument and otherwise does
 * nothing but return Unit, so one shared instance is enough.
 */
package app.ui.handlers;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class EmptyTextCallback extends Lambda implements Function1 {
   public static final EmptyTextCallback instance = new EmptyTextCallback();

   public EmptyTextCallback() {
      super(1);
   }

   @Override
   public final Object invoke(Object value) {
      Intrinsics.checkNotNullParameter((String)value, "it");
      return Unit.INSTANCE;
   }
}
