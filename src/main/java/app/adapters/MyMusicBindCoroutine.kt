/*
 * Loads a song's embedded album art off the main thread and shows it in a song row's image view,
 * or shows a music-note placeholder when no art is found. start() records the song against the
 * view and launches run() on the IO dispatcher. run() extracts the art bytes, then switches to
 * Main and drops the result if the view has since been bound to another song. MyMusicBindImage
 * sets imageState and the scale type. When the adapter's context passes isContextAlive, it builds
 * a 100×100 Glide request on an IO coroutine and applies it to the view on Main.
 */
package app.adapters

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.Log
import android.widget.ImageView
import model.SongModel
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.mp.musicplayer.ui.MainActivity
import com.pelnotra.mp3playerfree.audioplayerapp.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MyMusicBindCoroutine(
    private val song: SongModel,
    private val adapter: AlbumSongsController,
    private val holder: AlbumSongsController.SongViewHolder
) {
    class MyMusicBindImage(
        private val bytes: ByteArray?,
        private val song: SongModel,
        private val adapter: AlbumSongsController,
        private val holder: AlbumSongsController.SongViewHolder
    ) {
        class MyMusicGlideApply(
            private val request: RequestBuilder<Drawable>,
            private val holder: AlbumSongsController.SongViewHolder
        ) {

            /**
             * Called on Main by MyMusicGlideLoad, because Glide's into() must run on the main
             * thread.
             */
            suspend fun run() {
                request.into(holder.imageView)
            }
        }

        // ✅ Glide Load Image
        class MyMusicGlideLoad(
            private val context: Context,
            private val bytes: ByteArray,
            private val holder: AlbumSongsController.SongViewHolder
        ) {

            suspend fun run() {
                val request = Glide.with(context)
                    .load(bytes)
                    .override(100, 100)
                // The request is built on IO, but into() needs the main thread, so only the apply
                // step switches to Main.
                withContext(Dispatchers.Main) {
                    MyMusicGlideApply(request, holder).run()
                }
            }
        }

        // ✅ Placeholder Load + Apply
        class MyMusicPlaceholderApply(
            private val request: RequestBuilder<Drawable>,
            private val holder: AlbumSongsController.SongViewHolder
        ) {

            suspend fun run() {
                request.into(holder.imageView)
            }
        }

        class MyMusicPlaceholderLoad(
            private val context: Context,
            private val holder: AlbumSongsController.SongViewHolder
        ) {

            suspend fun run() {
                val request = Glide.with(context)
                    .asDrawable()
                    .load(R.drawable.musicnote)
                    .override(100, 100)
                withContext(Dispatchers.Main) {
                    MyMusicPlaceholderApply(request, holder).run()
                }
            }
        }   // ✅ Main Image Bind Logic

        /**
         * Runs on Main. Both branches set imageState (1 for art, 0 for placeholder) and the scale
         * type right away. The picture itself arrives later from a separate IO coroutine.
         */
        suspend fun run() {
            if (bytes != null) {
                val art = bytes
                song.imageState = 1

                adapter.context?.let {
                    holder.imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                }
                Log.i("checkContext", "if----: ${adapter.context}")


                adapter.context?.let { ctx ->
                    if (AlbumSongsController.isContextAlive(adapter, ctx)) {
                        Log.i("checkContext", "isAvailable: ${adapter.context}")
                        // A fresh scope is used, so this load is not tied to the Job returned by
                        // start().
                        CoroutineScope(Dispatchers.IO).launch {
                            MyMusicGlideLoad(ctx, art, holder).run()
                        }
                    }
                }
            } else {
                song.imageState = 0
                holder.imageView.scaleType =
                    ImageView.ScaleType.CENTER_INSIDE

                adapter.context?.let { ctx ->
                    if (AlbumSongsController.isContextAlive(adapter, ctx)) {
                        CoroutineScope(Dispatchers.IO).launch {
                            MyMusicPlaceholderLoad(ctx, holder).run()
                        }
                    }
                }
            }
        }

    }

    fun start(): Job {
        // Recording the song before launching lets run() spot a recycled view: if a later bind has
        // replaced this entry, the stale result is skipped.
        boundArt[holder.imageView] = song
        return CoroutineScope(Dispatchers.IO).launch { run() }
    }

    suspend fun run() {
        song.path?.let { path ->
            val bytes = MainActivity.extractAlbumArt(path)
            withContext(Dispatchers.Main) {
                    // This is an identity comparison, so an equal but distinct SongModel instance
                    // still counts as a rebind.
                    if (boundArt[holder.imageView] !== song) return@withContext
                    MyMusicBindImage(bytes, song, adapter, holder).run()
            }
        }   }

}
