package helpers

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import com.pelnotra.mp3playerfree.audioplayerapp.room.entity.SongEntity
import java.io.FileNotFoundException
import loaders.embeddedPicture

/** Builds playlist covers for PlaylistPreviewFetcher. */
object LifecycleScopeHelper {
    private const val SIZE = 512

    /** The art of up to four of the songs, in a 2x2 grid (one alone fills it); fails when none has art. */
    @Suppress("UNUSED_PARAMETER")
    fun buildCover(context: Context, songs: List<SongEntity>): Bitmap {
        // The sequence is lazy: songs are read only until four pictures decode, and songs without
        // art or with undecodable bytes are skipped.
        val arts = songs.asSequence()
            .mapNotNull { embeddedPicture(it.data) }
            .mapNotNull { BitmapFactory.decodeByteArray(it, 0, it.size) }
            .take(4).toList()
        // The caller gets a failure, not a blank cover.
        if (arts.isEmpty()) throw FileNotFoundException("no song of the playlist has art")
        val cover = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(cover)
        val half = SIZE / 2
        // Cells are filled row by row: 0 at top left, 1 top right, 2 bottom left, 3 bottom right;
        // with two or three pictures, the cells left over stay transparent.
        arts.forEachIndexed { i, art ->
            val cell = if (arts.size == 1) Rect(0, 0, SIZE, SIZE)
            else Rect(i % 2 * half, i / 2 * half, (i % 2 + 1) * half, (i / 2 + 1) * half)
            canvas.drawBitmap(art, null, cell, null)
        }
        return cover
    }
}
