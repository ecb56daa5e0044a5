package com.mp.musicplayer.ui.fragments;

import functions.Function1;

import app.collections.Lambda;

import runtime.Unit;

/**
 * This is the interstitial callback for the artist list. It ignores the string and returns Unit.
 */
public final class ArtistStringCallback extends Lambda implements Function1 {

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
