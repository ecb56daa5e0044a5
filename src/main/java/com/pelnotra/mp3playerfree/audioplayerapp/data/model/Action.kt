/*
 * Holds one named, typed action; id and uri may be null.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.data.model

import androidx.annotation.Keep

@Keep
data class Action(
    val name: String,
    val type: String,
    val id: String?,
    val uri: String?,
)
