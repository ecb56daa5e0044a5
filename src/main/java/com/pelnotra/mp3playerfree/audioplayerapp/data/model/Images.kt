/*
 * Groups four required image strings, and equality compares all four.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.data.model

import androidx.annotation.Keep

@Keep
data class Images(
    val background: String,
    val coverart: String,
    val coverarthq: String,
    val joecolor: String
)
