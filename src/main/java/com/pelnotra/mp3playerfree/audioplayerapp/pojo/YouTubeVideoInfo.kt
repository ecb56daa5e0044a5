package com.pelnotra.mp3playerfree.audioplayerapp.pojo

/** A YouTube video's id, title, thumbnail address and channel. */
data class YouTubeVideoInfo(val id: String, val title: String, val thumb: String, val channel: String)
