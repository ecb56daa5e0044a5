/*
 * Registers custom Glide components: model loaders that turn artist, playlist, cover and track
 * models into Bitmaps or InputStreams, and a transcoder from Bitmap to BitmapResult. Glide calls
 * registerComponents while building its registry.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.glide.artistimage

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.module.AppGlideModule
import loaders.ArtistImageFactory
import loaders.InputStreamFactory
import cover.ArtistCoverLoaderFactory
import artist.ArtistImageModel
import cover.CoverModel
import track.TrackCoverModel
import bitmap.BitmapResult
import playlist.PlaylistCoverModel
import transcode.BitmapTranscoder
import java.io.InputStream

class MusicGlideModule : AppGlideModule() {

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // append puts each factory after any loader already registered for the same model and data
        // pair, so those earlier loaders are tried first.
        registry.append(
            ArtistImageModel::class.java,
            Bitmap::class.java,
            ArtistImageFactory(context, 9)
        )

        // Playlist covers reuse the artist image factory type, with a different integer argument,
        // and also yield Bitmaps directly.
        registry.append(
            PlaylistCoverModel::class.java,
            Bitmap::class.java,
            ArtistImageFactory(context, 8)
        )

        // Cover and track models yield InputStreams, which Glide then decodes with its own
        // decoders.
        registry.append(
            CoverModel::class.java,
            InputStream::class.java,
            ArtistCoverLoaderFactory(context)
        )

        registry.append(
            TrackCoverModel::class.java,
            InputStream::class.java,
            InputStreamFactory(8)
        )

        // register adds a transcoder, letting requests for BitmapResult be served from a decoded
        // Bitmap.
        registry.register(
            Bitmap::class.java,
            BitmapResult::class.java,
            BitmapTranscoder(1)
        )
    }
}
