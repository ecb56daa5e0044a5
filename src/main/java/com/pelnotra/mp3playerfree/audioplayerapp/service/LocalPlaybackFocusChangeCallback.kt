/*
 * Focus-change callback that ignores its Boolean argument and does nothing.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.service

internal val LocalPlaybackFocusChangeCallback: (Boolean) -> Unit = {}
