package com.pelnotra.mp3playerfree.audioplayerapp.utils

import com.bumptech.glide.d_2

/** A debug log line, tagged with the class that writes it. */
fun Any.logD(message: String) = d_2.D(this, message)
