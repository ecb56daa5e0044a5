/*
 * Where playback runs: one of the two values LOCAL or REMOTE.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.service

enum class PlaybackLocation { LOCAL, REMOTE }
