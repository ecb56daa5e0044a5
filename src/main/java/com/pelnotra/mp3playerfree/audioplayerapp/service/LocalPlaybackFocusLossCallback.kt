/*
 * Focus-loss callback that takes no arguments and has an empty body, so invoking it has no effect.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.service

internal val LocalPlaybackFocusLossCallback: () -> Unit = {}
