/*
 * Pairs a required title string with its required text string.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.data.model

import androidx.annotation.Keep

@Keep
data class Metadata(
    val title: String,
    val text: String
)
