/*
 * Gives Glide a loader that turns a CoverModel into an InputStream. Each load passes
 * EmbeddedPictureFetcher the data field of every song the artist has. The cache key is the model
 * itself, so equal CoverModels share one cached image.
 */
package cover

import android.content.Context
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import java.io.InputStream
import loaders.EmbeddedPictureFetcher

/** MusicGlideModule's loader of an artist's cover (CoverModel): the first art among the artist's songs. */
@Suppress("UNUSED_PARAMETER")
class ArtistCoverLoaderFactory(context: Context) : ModelLoaderFactory<CoverModel, InputStream> {
    override fun build(multiFactory: MultiModelLoaderFactory) = object : ModelLoader<CoverModel, InputStream> {
        override fun buildLoadData(model: CoverModel, width: Int, height: Int, options: Options) =
            ModelLoader.LoadData(ObjectKey(model), EmbeddedPictureFetcher(model.artist.allSongs.map { it.data }))

        // Accepts every CoverModel, so Glide never tries another loader for this model type.
        override fun handles(model: CoverModel) = true
    }

    override fun teardown() {}
}
