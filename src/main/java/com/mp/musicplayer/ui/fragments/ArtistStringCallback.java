/*
 * Shared singleton one-argument Kotlin function given to InterstitialHelper by
 * ArtistMusicListFragment; invoke casts its argument to String, does nothing with it and returns
 * Unit.
 */
package com.mp.musicplayer.ui.fragments;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class ArtistStringCallback extends Lambda<Object> implements Function1<Object, Object> {

    public static final ArtistStringCallback INSTANCE = new ArtistStringCallback();

    public ArtistStringCallback() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        invoke((String) obj);
        return Unit.INSTANCE;
    }

    public void invoke(String it) {
        // The result of the interstitial is ignored.
    }
}
