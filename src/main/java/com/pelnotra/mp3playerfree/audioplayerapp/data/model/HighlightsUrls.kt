/*
 * Wraps the single required artisthighlightsurl string as an immutable value.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.data.model

import androidx.annotation.Keep

@Keep
data class HighlightsUrls(
    val artisthighlightsurl: String
)
