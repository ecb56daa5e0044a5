package com.pelnotra.mp3playerfree.audioplayerapp.interfaces

/** Taps on the video in double-tap mode: it starts with a double tap, each tap after it goes on, and it ends when the taps stop. */
interface PlayerDoubleTapListener {
    fun onDoubleTapStarted(posX: Float, posY: Float) {}
    fun onDoubleTapProgressDown(posX: Float, posY: Float) {}
    /**
     * Must be implemented; the two callbacks before it do nothing by default.
     */
    fun onDoubleTapProgressUp(posX: Float, posY: Float)
    fun onDoubleTapFinished()
}
