package loaders

import android.media.MediaMetadataRetriever
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import java.io.ByteArrayInputStream
import java.io.FileNotFoundException
import java.io.InputStream
import track.TrackCoverModel

/** The picture embedded in an audio file's tags; null when it has none or cannot be read. */
fun embeddedPicture(path: String): ByteArray? {
    // Each call uses a new retriever, and finally releases it whether the read succeeds or throws.
    val retriever = MediaMetadataRetriever()
    return try {
        retriever.setDataSource(path)
        retriever.embeddedPicture
    } catch (e: RuntimeException) {
        null
    } finally {
        retriever.release()
    }
}

/** Streams the first picture embedded in the files at paths; fails when none has one. */
class EmbeddedPictureFetcher(private val paths: List<String>) : DataFetcher<InputStream> {
    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
        // The paths are read in order, and the first one with a picture wins.
        val picture = paths.firstNotNullOfOrNull { embeddedPicture(it) }
        // The picture is already fully in memory, so cleanup has nothing to close.
        if (picture != null) callback.onDataReady(ByteArrayInputStream(picture))
        else callback.onLoadFailed(FileNotFoundException("no embedded picture"))
    }

    override fun cleanup() {}
    override fun cancel() {}
    override fun getDataClass() = InputStream::class.java
    override fun getDataSource() = DataSource.LOCAL
}

/** An R8-merged ModelLoaderFactory of MusicGlideModule; case 8 streams a song's own cover (TrackCoverModel). */
@Suppress("UNUSED_PARAMETER")
class InputStreamFactory<M : Any>(case: Int) : ModelLoaderFactory<M, InputStream> {
    override fun build(multiFactory: MultiModelLoaderFactory) = object : ModelLoader<M, InputStream> {
        override fun buildLoadData(model: M, width: Int, height: Int, options: Options) =
            ModelLoader.LoadData(ObjectKey(model), EmbeddedPictureFetcher(listOf((model as TrackCoverModel).song.data)))

        // Claims every model; the cast above is the only type check.
        override fun handles(model: M) = true
    }

    override fun teardown() {}
}
