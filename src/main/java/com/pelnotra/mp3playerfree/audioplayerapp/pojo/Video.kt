package com.pelnotra.mp3playerfree.audioplayerapp.pojo

/** One video file of the device's media store. */
data class Video(val id: Long, val title: String, val folderName: String, val path: String, val duration: Long) {
    val data: String
        get() = path
}
