/*
 * Holds one required primary genre string as an immutable value.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.data.model

import androidx.annotation.Keep

@Keep
data class Genres(
    val primary: String
)
