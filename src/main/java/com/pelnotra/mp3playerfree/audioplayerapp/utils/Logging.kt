package com.pelnotra.mp3playerfree.audioplayerapp.utils

import com.bumptech.glide.DebugLogger

/** A debug log line, tagged with the class that writes it. */
fun Any.logD(message: String) = DebugLogger.debugLog(this, message)
