/*
 * A Glide DataFetcher that turns a PlaylistCoverModel into a Bitmap. loadData starts a coroutine
 * on a dispatcher shared by all fetchers, and that coroutine runs PlaylistPreviewFetcherLoadData1
 * with this fetcher and Glide's callback. cancel cancels that job; cleanup has nothing to free.
 */
package com.pelnotra.mp3playerfree.audioplayerapp.glide.playlistPreview

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import playlist.PlaylistCoverModel

/** Builds a playlist's cover from its songs' art, on the covers' own threads (GlideDispatcherFactory). */
class PlaylistPreviewFetcher(val context: Context, val model: PlaylistCoverModel) : DataFetcher<Bitmap> {
    /**
     * Set only by loadData, so cancel before any loadData does nothing.
     */
    private var job: Job? = null

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in Bitmap>) {
        // A new scope on every call, tied to no lifecycle, so only cancel() stops the work; the
        // priority argument is ignored.
        job = CoroutineScope(dispatcher).launch { PlaylistPreviewFetcherLoadData1(this@PlaylistPreviewFetcher, callback)() }
    }

    override fun cleanup() {}

    override fun cancel() {
        job?.cancel()
    }

    override fun getDataClass() = Bitmap::class.java
    /**
     * Marks the result as produced on the device, not downloaded.
     */
    override fun getDataSource() = DataSource.LOCAL

    private companion object {
        /**
         * Created lazily by GlideDispatcherFactory on the first loadData and then shared by every
         * fetcher instance.
         */
        val dispatcher by lazy(GlideDispatcherFactory)
    }
}
