/*
 * Bundles four Double readings that are compared field by field in equals.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.data.model

import androidx.annotation.Keep

@Keep
data class Location(
    val latitude: Double,
    val longitude: Double,
    val altitude: Double,
    val accuracy: Double
)
