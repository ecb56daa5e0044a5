/*
 * Play callback with an empty body, so invoking it has no effect.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.service

internal val PlaybackManagerPlayNoop: () -> Unit = {}
