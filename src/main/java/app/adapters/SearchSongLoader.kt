package app.adapters

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.mp.musicplayer.ui.MainActivity
import com.pelnotra.mp3playerfree.audioplayerapp.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.SongModel
import java.util.Collections
import java.util.WeakHashMap

/**
 * Loads a search result's embedded album art into its row, or the music note when it has none.
 */
class SearchSongLoader(
    private val song: SongModel,
    private val adapter: SearchAdapter,
    private val holder: SearchAdapter.SongViewHolder
) {
    /**
     * The context is passed as a lambda so it is read when the art arrives, not when the row is
     * bound.
     */
    fun start() = loadSongArt(song, { adapter.context }, holder.imageView)
}

/** The song each row's image was last bound to, so a late result for an earlier song is dropped. */
internal val boundArt: MutableMap<ImageView, SongModel> = Collections.synchronizedMap(WeakHashMap())

/** Reads [song]'s embedded album art off the main thread and shows it in [imageView], or the music note. */
internal fun loadSongArt(song: SongModel, context: () -> Context?, imageView: ImageView): Job {
    // This is recorded before the launch, so a rebind of the same ImageView overwrites it before
    // this result lands. The WeakHashMap drops rows whose views are gone.
    boundArt[imageView] = song
    // Each call gets its own scope, tied to no lifecycle. The returned Job is the only way to
    // cancel it.
    return CoroutineScope(Dispatchers.IO).launch {
        val art = MainActivity.extractAlbumArt(song.path)
        withContext(Dispatchers.Main) {
            // The check is by identity: a rebind to an equal but different SongModel still drops
            // this result.
            if (boundArt[imageView] !== song) return@withContext
            val ctx = context() ?: return@withContext
            // Glide.with on a destroyed activity throws, so such a row is left as it is.
            if (ctx is Activity && (ctx.isDestroyed || ctx.isFinishing)) return@withContext
            imageView.scaleType = if (art != null) ImageView.ScaleType.CENTER_CROP else ImageView.ScaleType.CENTER_INSIDE
            // The art is decoded at 100 by 100 pixels, whatever the size of the embedded picture.
            if (art != null) Glide.with(ctx).load(art).override(100, 100).into(imageView)
            else imageView.setImageResource(R.drawable.musicnote)
        }
    }
}
