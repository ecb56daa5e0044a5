/*
 * Pairs a required image string with its caption string.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.data.model

import androidx.annotation.Keep

@Keep
data class Metapage(
    val image: String,
    val caption: String
)
