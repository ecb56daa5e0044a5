package com.bumptech.glide

import artist.ArtistImageModel
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Artist

/** The current app's R8-merged image helpers: an artist's picture model (o) and the default transition (p). */
object c_2 {
    @JvmStatic
    fun o(artist: Artist) = ArtistImageModel(artist)

    /**
     * A fresh cross-fade option on each call, for use as a request's transition.
     */
    @JvmStatic
    fun p() = DrawableTransitionOptions.withCrossFade()
}
