/*
 * Reads a song's album art on the caller's thread, then on the main thread either shows it in the
 * player view with Glide or falls back to a note icon.
 */
package app.ui.handlers

import android.widget.ImageView
import com.bumptech.glide.Glide
import model.SongModel
import com.mp.musicplayer.ui.MainActivity
import com.mp.musicplayer.ui.fragments.MainFragment
import com.pelnotra.mp3playerfree.audioplayerapp.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadMainArtwork(song: SongModel, fragment: MainFragment) {
    val art = MainActivity.extractAlbumArt(song.path)
    withContext(Dispatchers.Main) {
        if (art != null) {
            // artworkState records the outcome: 1 when art was found, 0 otherwise.
            song.artworkState = 1
            if (fragment.context != null) {
                fragment.binding.musicPlay.albumArt.scaleType = ImageView.ScaleType.FIT_XY
            }
            fragment.activity?.let {
                Glide.with(it)
                    .load(art)
                    .thumbnail(0.3f)
                    .into(fragment.binding.musicPlay.albumArt)
            }
        } else {
            song.artworkState = 0
            // CENTER_INSIDE keeps the fallback icon at its own size rather than stretching it the
            // way FIT_XY does with real art.
            fragment.binding.musicPlay.albumArt.scaleType = ImageView.ScaleType.CENTER_INSIDE
            fragment.binding.musicPlay.albumArt.setImageResource(R.drawable.musicnote)
        }
    }
}
