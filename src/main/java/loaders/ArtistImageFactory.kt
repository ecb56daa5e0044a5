/*
 * Gives Glide a Bitmap loader whose fetcher depends on the case the factory was built with: case 8
 * hands the model to PlaylistPreviewFetcher, and any other case reads an artist picture here.
 * buildLoadData keys each load on the model itself, so Glide's caches reuse a result only for an
 * equal model. The artist fetcher walks the artist's songs in order, asks embeddedPicture for each
 * file's tag picture and decodes the first one it finds.
 */
package loaders

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import artist.ArtistImageModel
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import com.pelnotra.mp3playerfree.audioplayerapp.glide.playlistPreview.PlaylistPreviewFetcher
import java.io.FileNotFoundException
import playlist.PlaylistCoverModel

/**
 * An R8-merged ModelLoaderFactory of MusicGlideModule, both loading Bitmaps: case 9 an artist's
 * picture (ArtistImageModel: the first art among the artist's songs), case 8 a playlist's cover
 * (PlaylistCoverModel, PlaylistPreviewFetcher).
 */
class ArtistImageFactory<M : Any>(private val context: Context, private val case: Int) : ModelLoaderFactory<M, Bitmap> {
    override fun build(multiFactory: MultiModelLoaderFactory) = object : ModelLoader<M, Bitmap> {
        // The model is cast to match the case, so a case 8 factory must receive PlaylistCoverModel
        // and any other case must receive ArtistImageModel.
        override fun buildLoadData(model: M, width: Int, height: Int, options: Options) = ModelLoader.LoadData(
            ObjectKey(model),
            if (case == 8) PlaylistPreviewFetcher(context, model as PlaylistCoverModel)
            else ArtistImageFetcher(model as ArtistImageModel)
        )

        // Accepts every model, so which models reach this loader depends on which model class the
        // factory is registered for.
        override fun handles(model: M) = true
    }

    override fun teardown() {}

    private class ArtistImageFetcher(private val model: ArtistImageModel) : DataFetcher<Bitmap> {
        override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in Bitmap>) {
            // firstNotNullOfOrNull stops at the first song whose file yields a picture. For
            // example, with songs A (no tag art), B (art) and C, only A and B are opened.
            val picture = model.artist.allSongs.firstNotNullOfOrNull { embeddedPicture(it.data) }
            // decodeByteArray returns null for bytes it cannot decode, which leads to the same
            // failure callback as a missing picture.
            val bitmap = picture?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
            if (bitmap != null) callback.onDataReady(bitmap)
            else callback.onLoadFailed(FileNotFoundException("no picture for ${model.artist.name()}"))
        }

        override fun cleanup() {}
        override fun cancel() {}
        override fun getDataClass() = Bitmap::class.java
        override fun getDataSource() = DataSource.LOCAL
    }
}
