package com.pelnotra.mp3playerfree.audioplayerapp.data.model

import androidx.annotation.Keep

/** The recognised song: its title, its artist line (subtitle) and its pictures. */
@Keep
data class Track(
    val title: String,
    val subtitle: String,
    val images: Images
)
