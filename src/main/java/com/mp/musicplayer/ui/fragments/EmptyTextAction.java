/*
 * A stateless callback shared through one instance: given a native ad and a text, it rejects a
 * null text and otherwise does nothing.
 */
package com.mp.musicplayer.ui.fragments;

import com.google.android.gms.ads.nativead.NativeAd;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class EmptyTextAction extends Lambda<Unit> implements Function2<NativeAd, String, Unit> {
    public static final EmptyTextAction INSTANCE = new EmptyTextAction();

    public EmptyTextAction() {
        super(2);
    }

    @Override
    public Unit invoke(NativeAd receiver, String txt) {
        Intrinsics.checkNotNullParameter(txt, "txt");
        return Unit.INSTANCE;
    }
}
