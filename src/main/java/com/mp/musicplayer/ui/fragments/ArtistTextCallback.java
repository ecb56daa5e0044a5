/*
 * Shared singleton two-argument Kotlin function handed to NativeAdLoader.prepareAd by
 * ArtistMusicListFragment; invoke casts its arguments to NativeAd and String, then returns Unit
 * without using either of them.
 */
package com.mp.musicplayer.ui.fragments;

import com.google.android.gms.ads.nativead.NativeAd;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class ArtistTextCallback extends Lambda<Object> implements Function2<Object, Object, Object> {

    public static final ArtistTextCallback INSTANCE = new ArtistTextCallback();

    public ArtistTextCallback() {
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
