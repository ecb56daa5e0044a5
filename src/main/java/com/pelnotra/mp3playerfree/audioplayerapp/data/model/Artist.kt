/*
 * Holds an artist's two identifiers, id and adamid, both required strings.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.data.model

import androidx.annotation.Keep

@Keep
data class Artist(
    val id: String,
    val adamid: String
)
