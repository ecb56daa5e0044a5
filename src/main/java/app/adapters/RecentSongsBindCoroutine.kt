/*
 * Binds a recent-song row's image. start() records the song against its image view and launches
 * run() on the IO dispatcher, which extracts embedded album art from the song's path. Back on
 * Main, the result is dropped if the view was rebound to another song. Otherwise
 * RecentSongsBindImage returns early for a destroyed or finishing activity. If not, it loads the
 * art bytes, or the music-note drawable when none was found, through Glide with a 0.3 thumbnail.
 * imageState becomes 1 when art was found and 0 otherwise.
 */
package app.adapters

import android.app.Activity
import android.widget.ImageView
import model.SongModel
import com.bumptech.glide.Glide
import com.mp.musicplayer.ui.MainActivity
import com.pelnotra.mp3playerfree.audioplayerapp.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RecentSongsBindCoroutine(
    private val song: SongModel,
    private val adapter: SongListAdapter,
    private val holder: SongListAdapter.RecentSongViewHolder
) {
    class RecentSongsBindImage(
        private val bytes: ByteArray?,
        private val song: SongModel,
        private val adapter: SongListAdapter,
        private val holder: SongListAdapter.RecentSongViewHolder
    ) {
        suspend fun run() {
            val current = adapter.context
            // Glide.with fails on a destroyed activity, so this check comes before any state or
            // view change.
            if (current is Activity && (current.isDestroyed || current.isFinishing)) return
            if (bytes != null) {
                val art = bytes // now safe
                song.imageState = 1

                adapter.context?.let {
                    holder.imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                }

                // A destroyed or finishing activity is skipped at the start of run(); here only a
                // null check on the context remains.
                adapter.context?.let { ctx ->
                    Glide.with(ctx).load(art).thumbnail(0.3f).into(holder.imageView)
                }
            } else {
                song.imageState = 0
                // CENTER_INSIDE only shrinks, so the placeholder icon is not stretched. Real art
                // uses CENTER_CROP to fill the view.
                holder.imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE

                adapter.context?.let { ctx ->
                    Glide.with(ctx).asDrawable().load(R.drawable.musicnote).thumbnail(0.3f)
                        .into(holder.imageView)
                }
            }
        }
    }


    fun start(): Job {
        // Written before the IO work starts, so a later bind of the same recycled view overwrites
        // it.
        boundArt[holder.imageView] = song
        return CoroutineScope(Dispatchers.IO).launch { run() }
    }

    suspend fun run() {
        val art = MainActivity.extractAlbumArt(song.path)
        withContext(Dispatchers.Main) {
            // This is an identity check against the entry written in start(). If the view now
            // belongs to another song, this art is discarded.
            if (boundArt[holder.imageView] !== song) return@withContext
            RecentSongsBindImage(art, song, adapter, holder).run()
        }
    }
}
