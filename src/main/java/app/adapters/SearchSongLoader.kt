package app.adapters

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.mp.musicplayer.ui.MainActivity
import com.pelnotra.mp3playerfree.audioplayerapp.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import model.SongModel

/**
 * Loads a search result's embedded album art into its row, or the music note when it has none.
 */
class SearchSongLoader(
    private val song: SongModel,
    private val adapter: SearchAdapter,
    private val holder: SearchAdapter.SongViewHolder
) {
    fun start() = CoroutineScope(Dispatchers.IO).launch {
        val art = MainActivity.extractAlbumArt(song.path)
        withContext(Dispatchers.Main) {
            val context = adapter.context ?: return@withContext
            holder.imageView.scaleType = if (art != null) ImageView.ScaleType.CENTER_CROP else ImageView.ScaleType.CENTER_INSIDE
            if (art != null) Glide.with(context).load(art).override(100, 100).into(holder.imageView)
            else holder.imageView.setImageResource(R.drawable.musicnote)
        }
    }
}
