/*
 * Wraps a status string with an optional message and optional match data.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.data.model

import androidx.annotation.Keep

@Keep
data class AudioMatcherResponse(
    val status: String,
    val message: String?,
    val data: AudioMatcherData?,
)
