/*
 * Shared singleton one-argument Kotlin function used as the interstitial callback by
 * AlbumMusicListFragment; invoke casts its argument to String, ignores it and returns Unit.
 */
package com.mp.musicplayer.ui.fragments;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class AlbumStringCallback extends Lambda<Object> implements Function1<Object, Object> {

    public static final AlbumStringCallback INSTANCE = new AlbumStringCallback();

    public AlbumStringCallback() {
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
