package com.mp.musicplayer.ui.fragments;

import companions.MainFragmentCompanion;

import functions.Function2;

import app.collections.Lambda;

import runtime.Unit;

/**
 * This is the native ad callback for the artist list. It casts both arguments, does nothing with
 * them and returns Unit.
 */
public final class ArtistTextCallback extends Lambda implements Function2 {

    public static final ArtistTextCallback INSTANCE = new ArtistTextCallback();

    public ArtistTextCallback() {
        super(2);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        invoke((MainFragmentCompanion) obj, (String) obj2);
        return Unit.INSTANCE;
    }

    public void invoke(MainFragmentCompanion receiver, String txt) {
        // The loaded native ad needs no further handling here.
    }
}
