/*
 * Moshi-serializable pair of an Int _samplems and a nullable _uri, kept from shrinking by @Keep.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.helper.audioFinderHelper.communication

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class JsonBody(
    val _samplems : Int,
    val _uri: String ?
)
