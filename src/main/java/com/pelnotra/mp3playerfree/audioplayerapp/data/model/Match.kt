/*
 * Pairs an id with three Double measures, and copy() can change any one.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.data.model

import androidx.annotation.Keep

@Keep
data class Match(
    val id: String,
    val offset: Double,
    val timeskew: Double,
    val frequencyskew: Double
)
