package com.mp.musicplayer.ui.fragments;

import companions.MainFragmentCompanion;

import functions.Function2;

import app.collections.Lambda;

import runtime.Unit;

/**
 * This is the two-argument callback for the native ad loader. It casts its arguments to a
 * MainFragmentCompanion and a String, then returns Unit without acting on them.
 */
public final class AlbumTextCallback extends Lambda implements Function2 {

    public static final AlbumTextCallback INSTANCE = new AlbumTextCallback();

    public AlbumTextCallback() {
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
