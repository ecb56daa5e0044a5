/*
 * Joins a caption, an Images group, an actions list and a type.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.data.model

import androidx.annotation.Keep

@Keep
data class Provider(
    val caption: String,
    val images: Images,
    val actions: List<Action>,
    val type: String
)
