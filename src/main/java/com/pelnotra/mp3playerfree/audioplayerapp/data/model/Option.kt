/*
 * Describes one option, where beacondata is the only field allowed to be null.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.data.model

import androidx.annotation.Keep

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
data class Option(
    val caption: String,
    val actions: List<Action>,
    val beacondata: BeaconData?,
    val image: String,
    val type: String,
    val listcaption: String,
    val overflowimage: String,
    val colouroverflowimage: Boolean,
    val providername: String
)
