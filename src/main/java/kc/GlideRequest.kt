package kc

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.pelnotra.mp3playerfree.audioplayerapp.R
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Artist

/** A request of GlideRequests: Glide's RequestBuilder with the app's options. */
class GlideRequest<TranscodeType>(glide: Glide, requestManager: RequestManager, transcodeClass: Class<TranscodeType>, context: Context) :
    RequestBuilder<TranscodeType>(glide, requestManager, transcodeClass, context) {

    /** An artist's picture: the artist placeholder when the artist has none. */
    @Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
    fun artistImageOptions(artist: Artist) = error(R.drawable.artist_placeholder) as GlideRequest<TranscodeType>
}
