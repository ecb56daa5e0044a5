package com.mp.musicplayer.ui.fragments;

import com.google.android.gms.ads.nativead.NativeAd;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

/**
 * This is the two-argument callback for the native ad loader. It casts its arguments to a
 * NativeAd and a String, then returns Unit without acting on them.
 */
public final class AlbumTextCallback extends Lambda<Object> implements Function2<Object, Object, Object> {

    public static final AlbumTextCallback INSTANCE = new AlbumTextCallback();

    public AlbumTextCallback() {
        super(2);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        invoke((NativeAd) obj, (String) obj2);
        return Unit.INSTANCE;
    }

    public void invoke(NativeAd receiver, String txt) {
        // The loaded native ad needs no further handling here.
    }
}
