package com.pelnotra.mp3playerfree.audioplayerapp.pojo

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** One video file of the device's media store. */
@Parcelize
data class Video(val id: Long, val title: String, val folderName: String, val path: String, val duration: Long) : Parcelable {
    /**
     * Not a constructor property, so it is neither parceled nor part of equals.
     */
    val data: String
        get() = path
}
