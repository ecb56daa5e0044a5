package listeners

import androidx.constraintlayout.utils.widget.ImageFilterView
import com.pelnotra.mp3playerfree.audioplayerapp.pojo.Album

/** A tap on an album: its details, the cover shared into them. */
interface AlbumClickListener {
    /**
     * At least one of the two must be overridden; otherwise each calls the other until a
     * StackOverflowError.
     */
    fun openAlbumDetails(album: Album, albums: List<Album>, imageView: ImageFilterView): Unit = onAlbumClick(album, albums, imageView)

    /** Implementers override one of the two names; each calls the other. */
    fun onAlbumClick(album: Album, albums: List<Album>, imageView: ImageFilterView): Unit = openAlbumDetails(album, albums, imageView)
}
